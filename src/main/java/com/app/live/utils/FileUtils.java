/*
 * Helpers for finding app-private, cache and external folders, building a local path for
 * downloaded music, deleting file trees, and downloading a URL to a file. The folder getters
 * return null on a null context and most return a folder only if it exists after the lookup.
 * downloadFile buffers the whole response in memory, writes it to the target path, and returns
 * null after removing the file on any failure.
 */
package com.app.live.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class FileUtils {

    public static File getDexDir(Context context) {
        if (context == null) return null;
        // Context.getDir creates the folder when it is missing, so the exists check only catches a
        // failed creation.
        File dir = context.getDir("dex", Context.MODE_PRIVATE);
        if (dir.exists()) {
            return dir;
        }
        return null;
    }

    public static File getVaciDexDir(Context context) {
        if (context == null) return null;
        File dir = context.getDir("vaci_dex", Context.MODE_PRIVATE);
        if(dir.exists()) {
            return dir;
        }
        return null;
    }

    public static File getDatasDir(Context context) {
        if (context == null) return null;
        File dir = context.getDir("datas", Context.MODE_PRIVATE);
        if(dir.exists()) {
            return dir;
        }
        return null;
    }

    public static File getExternalDir(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name)) return null;
        File dir = null;
        try {
            // getExternalFilesDir can return null when external storage is not available.
            // Exceptions are swallowed, so both cases end in the null return below.
            dir = context.getExternalFilesDir(name);
        } catch (Exception e) {}
        if(dir != null && dir.exists()) {
            return dir;
        }
        return null;
    }

    public static File getCacheDir(Context context) {
        if (context == null) return null;
        // Unlike the other getters, this one returns the cache folder without checking that it
        // exists.
        return context.getCacheDir();
    }

    public static File getEpgCacheDir(Context context) {
        if (context == null) return null;
        File cacheDir = context.getCacheDir();
        if(cacheDir != null ) {
            // The "epg" subfolder is never created here, so this returns null until other code has
            // made it.
            File dir = new File(cacheDir, "epg");
            if (dir.exists()) {
                return dir;
            }
        }
        return null;
    }

    /**
     * Only the text after the last slash becomes the file name, for example "a/b/song.mp3" gives
     * "<files>/downloadMusic/song.mp3". A name without a slash gives "", and a null context throws
     * inside the try and also gives "". The folder is created on demand and set to owner-only
     * read, write and execute.
     */
    public static String getDownloadMusicPath(Context context, String name) {
        if (TextUtils.isEmpty(name)) return "";
        if (!name.contains("/")) return "";
        try {
            int index = name.lastIndexOf("/");
            String musicName = name.substring(index + 1);
            File dir = new File(context.getFilesDir(), "downloadMusic");
            if (!dir.exists()) {
                dir.mkdirs();
                dir.setReadable(true, true);
                dir.setWritable(true, true);
                dir.setExecutable(true, true);
            }
            return dir.getAbsolutePath() + File.separator + musicName;

        } catch (Exception e) {}
        return "";
    }


    /**
     * Deletes depth-first, children before their folder, because File.delete fails on a non-empty
     * folder. The result of each delete is ignored. If listFiles returns null, the folder is
     * deleted directly.
     */
    public static void deleteRecursively(File root) {
        if (root == null || !root.exists()) {
            return;
        }
        if (root.isFile()) {
            root.delete();
        } else if (root.isDirectory()) {
            File[] files = root.listFiles();
            if (files == null || files.length == 0) {
                root.delete();
            } else {
                for (int i = 0; i < files.length; i ++) {
                    deleteRecursively(files[i]);
                }
                root.delete();
            }
        }
    }

    public static File downloadFile(String url, String save) {
        File file = new File(save);
        // An existing file at the target is removed first, so a failed download never leaves an
        // older copy behind.
        if (file.exists()) file.delete();

        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            // Uses 10-second connect and read timeouts and the socket factory, trust manager and
            // hostname verifier from SslConfig. bytes() reads the entire body into memory before
            // anything is written.
            byte[] bytes = builder.readTimeout(10, TimeUnit.SECONDS)
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .sslSocketFactory(SslConfig.getSocketFactory(), SslConfig.getTrustManager())
                    .hostnameVerifier(SslConfig.getHostnameVerifier())
                    .build()
                    .newCall(new Request.Builder()
                            .url(url).build())
                    .execute()
                    .body()
                    .bytes();
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(bytes);
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            // Any failure, including the network call or the write, removes the partial file and
            // returns null.
            file.delete();
            return null;
        }

        return file;
    }
}
