/*
 * Downloads an APK over HTTP into a given file, reports start, progress and completion to a
 * DownloadListener, and builds that file's path under app storage. download first reuses an
 * existing file whose MD5 matches; otherwise it deletes the file and fetches the whole body with a
 * client from UnsafeSslClient. onFinish receives the path on success, on MD5 mismatch and on
 * failure alike, and the file is deleted in the last two cases, so callers must check that it
 * exists. download blocks on a synchronous call and belongs off the main thread.
 */
package app.main.core.download;

import okhttp3.Request;
import okhttp3.ResponseBody;
import okhttp3.Response;

import android.content.Context;
import android.text.TextUtils;

import com.app.live.utils.Md5Util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Locale;

public class ApkDownloader {

    /*
     * 动态下载apk
     */
    public static void download(String downloadUrl, String md5, String tempApkPath, DownloadListener downloadListener) {

        File tempApk = new File(tempApkPath);
        if (tempApk.exists()) {
            //存在文件
            String apkMd5 = Md5Util.fileMd5(tempApk);
            // A null md5 never matches here, so an existing file is deleted and fetched again;
            // start is not called on this early return.
            if (apkMd5.equalsIgnoreCase(md5)) {
                //下载完成
                if (downloadListener != null) {
                    downloadListener.onFinish(tempApkPath);
                }
                return;
            } else {
                //删除重新下载
                tempApk.delete();
            }
        }

        int startSize = 0;

        if (downloadListener != null) {
            downloadListener.start();
        }


        // startSize is 0, so the header asks for the body from its first byte.
        String rangeHeader = String.format(Locale.CHINESE, "bytes=%d-", startSize);
        Response response = null;
        RandomAccessFile randomAccessFile = null;
        try {
            Request request = new Request.Builder()
                    .url(downloadUrl)
                    .header("range",rangeHeader)
                    .build();
            response = UnsafeSslClient.createClient().newCall(request).execute();
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            randomAccessFile = new RandomAccessFile(tempApk, "rw");
            ResponseBody responseBody = response.body();
            long totalSize = responseBody.contentLength();
            long currentSize = tempApk.length();
            // contentLength is -1 when unknown; the body is then still written, but no progress is
            // reported.
            if (totalSize < 0 || currentSize < totalSize) {

                if (currentSize > 0) {
                    // 增加续传总字节数，因为是从中间开始下载，字节数需要累加
                    totalSize += currentSize;
                }

                // 跳转到中断的位置
                randomAccessFile.seek(currentSize);
                InputStream is = responseBody.byteStream();
                byte[] buffer = new byte[4096];
                int len = is.read(buffer);
                while (len != -1) {
                    randomAccessFile.write(buffer, 0, len);
                    len = is.read(buffer);
                    if (downloadListener != null && totalSize > 0) {
                        //进度
                        downloadListener.onProgress(100.f * tempApk.length() / totalSize);
                    }
                }
                is.close();
            }
            randomAccessFile.close();

            // With an empty md5 the downloaded file is kept unchecked.
            if (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(Md5Util.fileMd5(tempApk))) {
                tempApk.delete();
            }

            if (downloadListener != null) {
                downloadListener.onFinish(tempApkPath);
            }

        } catch (Exception e) {
            tempApk.delete();
            if (downloadListener != null) {
                downloadListener.onFinish(tempApkPath);
            }
        } finally {
            if (response != null) {
                response.close();
            }
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException ignored) {
                }
            }
        }

    }

    public static String getApkPath(Context context, String versionName) {
        String apkName;
        // Example: "1.2" gives pull/1.2.apk, "a.apk" stays as it is, and an empty name gives
        // temp.apk.
        if (TextUtils.isEmpty(versionName)) {
            apkName = "temp.apk";
        } else {
            if (!versionName.endsWith(".apk")) {
                apkName = versionName + ".apk";
            } else {
                apkName = versionName;
            }
        }
        File pullDir = new File(context.getFilesDir(), "pull");
        if (!pullDir.exists()) {
            // Permissions are opened to all users only when the directory is first created.
            pullDir.mkdirs();
            pullDir.setReadable(true, false);
            pullDir.setWritable(true, false);
            pullDir.setExecutable(true, false);
        }
        return pullDir.getAbsolutePath() + File.separator + apkName;
    }
}
