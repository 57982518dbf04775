/*
 * Checks for, describes and installs application upgrades. startUpgrade downloads the APK that an
 * UpgradeInfo points to and passes the file to the installer through the listener.
 * requestUpgradeInfo performs one GET against a given URL and reduces a valid player-upgrade reply
 * to a small JSON object. fetchAppUpgrade runs the app-upgrade request asynchronously and always
 * reports to its callback on the main thread, passing null on failure.
 */
package app.main.core.base.helper;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import api.app.Upgrade;

import java.io.IOException;
import java.util.Map;

import sdk.AppContext.core.http.ApiClient;
import sdk.AppContext.core.http.ApiEndpoint;
import okhttp3.Callback;
import sdk.AppContext.core.http.AppContext;
import app.main.core.download.ApkDownloader;
import app.main.core.download.DownloadListener;
import com.app.live.utils.TaskRunner;
import app.network.base.client.HttpManager;

import org.json.JSONObject;

public class UpgradeManager {
    /**
     * Start and progress are only logged; a finished download goes straight to
     * ApkInstaller.installApk.
     */
    public static DownloadListener createDownloadListener(Context context) {
        return new DownloadListener() {
            @Override
            public void start() {
                Log.i("Splayer", "download: start");
            }

            @Override
            public void onProgress(float progress) {
                Log.i("Splayer", "progress: " + progress);
            }

            @Override
            public void onFinish(String filePath) {
                ApkInstaller.installApk(context, filePath);
            }
        };
    }

    public static void startUpgrade(Upgrade.UpgradeInfo info, Context context) {
        DownloadListener listener = createDownloadListener(context);
        // Without info nothing is downloaded, and the listener hands an empty path to the
        // installer.
        if (info == null) {
            listener.onFinish("");
            return;
        }

        // The save path is derived from the version name.
        String savePath = ApkDownloader.getApkPath(
                context,
                info.getVersionName()
        );
        // The MD5 is passed along with the URL so the downloader can check the file.
        ApkDownloader.download(
                info.getDownloadUrl(),
                info.getMd5(),
                savePath,
                listener
        );
    }

    /**
     * Valid only with a non-empty MD5 and download URL and a positive version code.
     */
    public static boolean isUpgradeValid(Upgrade.UpgradeInfo info) {
        if (info == null) return false;
        int versionCode = info.getVersionCode();
        String md5 = info.getMd5();
        String downloadUrl = info.getDownloadUrl();
        if (TextUtils.isEmpty(md5) || TextUtils.isEmpty(downloadUrl) || versionCode <= 0)
            return false;
        return true;
    }

    public static JSONObject requestUpgradeInfo(String urlOverride, Map<String, String> formParams) {
        if (TextUtils.isEmpty(urlOverride)) return null;
        Request.Builder reqBuilder = new Request.Builder();
        try {
            // Each non-empty key and value pair becomes a request header, not a body field. A null
            // map throws here and is caught, so the request goes out with no extra headers.
            if (!formParams.isEmpty()) {
                for (String key : formParams.keySet()) {
                    String value = formParams.get(key);
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value))
                        reqBuilder.addHeader(key, value);
                }
            }
        } catch (Exception ignored) {
        }
        Request request = reqBuilder
                .url(urlOverride)
                .tag(ApiEndpoint.API_UPGEADE_PLAYER.getTag())
                .get()
                .build();
        try {
            Upgrade.UpgradeInfo info = AppContext.parse(
                    Upgrade.PlayerUpgrade.class,
                    HttpManager.getInstance().execute(request).body().bytes()
            ).getInfo();
            if (isUpgradeValid(info)) {
                JSONObject json = new JSONObject();
                json.put("verCode", info.getVersionCode());
                json.put("fileMd5", info.getMd5());
                if (!TextUtils.isEmpty(info.getDownloadUrl())) {
                    String downloadUrl = info.getDownloadUrl();
                    // The fileType value is the text after the last slash, so "a/b/app.apk" gives
                    // "app.apk". A URL with no slash gives index -1, and the whole URL is used.
                    int index = downloadUrl.lastIndexOf("/");
                    json.put("fileType", downloadUrl.substring(index + 1));
                }
                json.put("fileUrl", info.getDownloadUrl());
                Log.i("Splayer", json.toString());
                return json;
            }
        } catch (Throwable t) {
            Log.i("Splayer", t.getMessage());
        }
        return null;
    }

    public static void fetchAppUpgrade(final UpgradeCallback callback) {
        // Without a callback no request is sent.
        if (callback == null) return;
        ApiClient client = ApiClient.getInstance();
        HttpManager.getInstance().enqueue(client.getUpgrade(),
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        TaskRunner.getInstance().postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // Exceptions thrown by the callback are swallowed so they cannot
                                // escape the posted task.
                                try {
                                    callback.onUpgradeInfo(null);
                                } catch (Throwable ignored) {
                                }
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        Upgrade.UpgradeInfo result = null;
                        try {
                            result = AppContext.parse(
                                    Upgrade.AppUpgrade.class,
                                    response.body().bytes()
                            ).getInfo();
                            // When parsing fails or getInfo returns null, the exception is caught
                            // and result stays null.
                            Log.i("app_up", result.toString());
                        } catch (Exception e) {
                            Log.i("app_up", e.getMessage());
                        }
                        // A final copy is needed because the anonymous Runnable captures it.
                        final Upgrade.UpgradeInfo finalResult = result;
                        TaskRunner.getInstance().postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    callback.onUpgradeInfo(finalResult);
                                } catch (Throwable ignored) {
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Receives the parsed upgrade info, or null when the request or parsing fails.
     */
    public interface UpgradeCallback {
        void onUpgradeInfo(Upgrade.UpgradeInfo info);
    }
}
