package app.main.core.base.helper;

import O0OOou168O0OOoua9au168.O000ou160O000ou357u160_2;
import O0OOou168O0OOoua9au168.OoO0Ou18cOoO0Ou48fu18c;
import O0OOou168O0OOoua9au168.OoOou192OoOou924u192;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import api.app.Upgrade;

import java.io.IOException;
import java.util.Map;

import sdk.AppContext.core.http.ApiClient;
import app.lib.core.api.ApiEndpoint;
import app.lib.core.api.ApiRequestEnqueue;
import sdk.AppContext.core.http.ResponseParser;
import app.lib.core.download.ApkDownloader;
import app.main.core.download.DownloadListener;
import com.app.live.utils.TaskRunner;
import app.net.core.http.HttpClient;

import org.json.JSONObject;

public class UpgradeManager {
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
        if (info == null) {
            listener.onFinish("");
            return;
        }

        String savePath = ApkDownloader.getApkPath(
                context,
                info.getVersionName()
        );
        ApkDownloader.download(
                info.getDownloadUrl(),
                info.getMd5(),
                savePath,
                listener
        );
    }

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
        OoO0Ou18cOoO0Ou48fu18c.oOooOu119oOooOu1051u119_2 reqBuilder = new OoO0Ou18cOoO0Ou48fu18c.oOooOu119oOooOu1051u119_2();
        try {
            if (!formParams.isEmpty()) {
                for (String key : formParams.keySet()) {
                    String value = formParams.get(key);
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value))
                        reqBuilder.oOooOęoOooOၑę(key, value);
                }
            }
        } catch (Exception ignored) {
        }
        OoO0Ou18cOoO0Ou48fu18c request = reqBuilder
                .O0o0oůO0o0oͻů(urlOverride)
                .O0o00ŬO0o00̹Ŭ(ApiEndpoint.API_UPGEADE_PLAYER.getTag())
                .oOOooşoOOooವş()
                .oOoooĚoOoooюĚ();
        try {
            Upgrade.UpgradeInfo info = ResponseParser.parse(
                    Upgrade.PlayerUpgrade.class,
                    HttpClient.getInstance().execute(request).oOoOŞoOoO๓Ş().bytes()
            ).getInfo();
            if (isUpgradeValid(info)) {
                JSONObject json = new JSONObject();
                json.put("verCode", info.getVersionCode());
                json.put("fileMd5", info.getMd5());
                if (!TextUtils.isEmpty(info.getDownloadUrl())) {
                    String downloadUrl = info.getDownloadUrl();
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
        if (callback == null) return;
        ApiClient client = ApiClient.getInstance();
        ApiRequestEnqueue.enqueue(client.getUpgrade(),
                new ApiRequestEnqueue.ResponseCallback() {
                    @Override
                    public void onFailure(O000ou160O000ou357u160_2 call, IOException e) {
                        TaskRunner.getInstance().postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    callback.onUpgradeInfo(null);
                                } catch (Throwable ignored) {
                                }
                            }
                        });
                    }

                    @Override
                    public void onResponse(O000ou160O000ou357u160_2 call, OoOou192OoOou924u192 response) {
                        Upgrade.UpgradeInfo result = null;
                        try {
                            result = ResponseParser.parse(
                                    Upgrade.AppUpgrade.class,
                                    response.oOoOŞoOoO๓Ş().bytes()
                            ).getInfo();
                            Log.i("app_up", result.toString());
                        } catch (Exception e) {
                            Log.i("app_up", e.getMessage());
                        }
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

    public interface UpgradeCallback {
        void onUpgradeInfo(Upgrade.UpgradeInfo info);
    }
}
