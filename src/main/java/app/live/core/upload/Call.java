package app.live.core.upload;

import android.content.Context;
import android.text.TextUtils;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;

import java.io.File;
import java.util.List;

import app.tv.core.upload.RequestInterceptor;
import fi.iki.elonen.NanoHTTPD;

/**
 * The LAN upload server of the self-built channels: a page with a file form at "/", and a
 * multipart POST whose files are saved to the upload folder and reported to the listener.
 */
public class Call extends NanoHTTPD {
    public final Context context;
    public final File uploadDir;
    public UploadStatusListener listener;

    /**
     * An empty host listens on every interface; an empty folder means "upload" in the app's cache.
     */
    public Call(int port, String hostName, String uploadDir, Context context) {
        super(TextUtils.isEmpty(hostName) ? null : hostName, port);
        this.context = context;
        this.uploadDir = TextUtils.isEmpty(uploadDir) ? new File(context.getCacheDir(), "upload") : new File(uploadDir);
    }

    public void setOnStatusUpdateListener(UploadStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public Response serve(IHTTPSession session) {
        if (!RequestInterceptor.shouldIntercept(session)) {
            return newFixedLengthResponse(Response.Status.OK, MIME_HTML, page(""));
        }
        uploadDir.mkdirs();
        RequestInterceptor interceptor = new RequestInterceptor(new DiskFileItemFactory(DiskFileItemFactory.DEFAULT_SIZE_THRESHOLD, uploadDir));
        int saved = 0;
        try {
            List<FileItem> items = interceptor.interceptRequest(session);
            for (FileItem item : items) {
                if (item.isFormField() || TextUtils.isEmpty(item.getName())) {
                    continue;
                }
                File file = new File(uploadDir, new File(item.getName()).getName());
                item.write(file);
                item.delete();
                saved++;
                if (listener != null) {
                    listener.onUploading(file, true);
                    listener.onFinished(file, true);
                }
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(e);
            }
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_HTML, page("上传失败"));
        }
        return newFixedLengthResponse(Response.Status.OK, MIME_HTML, page(saved > 0 ? "上传成功" : "没有收到文件"));
    }

    public final String page(String message) {
        return "<html><head><meta charset=\"utf-8\"><title>自建频道</title></head><body>"
                + "<p>" + DeviceInfo.buildDeviceInfo(context) + "</p>"
                + "<p>上传txt文件，每行一个频道：频道名,播放地址</p>"
                + "<form method=\"post\" enctype=\"multipart/form-data\">"
                + "<input type=\"file\" name=\"file\"><input type=\"submit\" value=\"上传\"></form>"
                + "<p>" + message + "</p></body></html>";
    }
}
