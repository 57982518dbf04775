/*
 * Callbacks that ApkDownloader invokes: start, percentage progress, then finish with the file
 * path.
 */
package app.main.core.download;

public interface DownloadListener {

    void onProgress(float progress);

    void start();

    void onFinish(String path);
}
