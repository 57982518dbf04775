/*
 * Callbacks for upload events: per-file upload state, completion, a progress id and errors.
 */
package app.live.core.upload;

import java.io.File;

public interface UploadStatusListener {
        public void onUploading(File dfile, boolean hasUploadedSuccess);
        public void onFinished(File dfile, boolean isUpload);
        public void onProgress(int tcpId);

        public void onError(Exception exp);
    }
