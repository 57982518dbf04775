/*
 * Checks a server for a newer native player library, downloads and verifies it, and records its
 * version code. init stores the context, preferences, URLs and app identifiers, then posts a
 * single check to a short-lived worker thread. checkUpgrade compares the builtin, installed and
 * remote version codes, gets the server answer from the pluggable JsonRequester, and may call
 * downloadUpgrade. Outcomes go through report as act/ret pairs to a second worker thread, which
 * posts a JSON body only when a notify server was given. The installed version lives in shared
 * preferences under so_version_new and counts only while the library file exists.
 */
package splayer.core.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import player.core.upgrade.config.EventReporter;
import player.core.upgrade.util.AppLogger;
import splayer.core.service.http.HttpHelper;

public class ChannelListFragment {
    /**
     * Shared instance; init must run on it before any check, because context and sharedPrefs are
     * set only there.
     */
    public static final ChannelListFragment INSTANCE = new ChannelListFragment();

    public static ChannelListFragment getInstance() {
        return INSTANCE;
    }

    /**
     * Stays null when init got an empty notify server, and report then drops every event.
     */
    public Handler reportHandler;

    /**
     * When false, checkUpgrade only logs a differing remote version and never downloads.
     */
    public boolean allowDownload;
    /**
     * Version sent to the server: the larger of the builtin and installed codes. It is also
     * reported as lver.
     */
    public long requestVersion;
    /**
     * verCode from the last parsed server answer, reported as sver; it stays 0 until an answer
     * parses.
     */
    public long remoteVersion;
    public JsonRequester requester;
    public UpgradeCallback callback;

    public int networkType;
    public String upgradeUrl;
    public String reportUrl;
    public Context context;
    public SharedPreferences sharedPrefs;

    public String userId;
    public String uuid;
    public String appId;
    public String marketChannel;

    /**
     * Builds the upgrade URL from the server host and starts the report thread only for a
     * non-empty notifyServer. It copies the four identifiers only from a non-empty appInfo map, so
     * otherwise they stay null and go out as such in requests and reports.
     */
    public void init(Context context, int networkType, String upgradeServer,
                     String notifyServer, Map<String, String> appInfo, boolean allowDownload) {
        this.context = context;
        this.networkType = networkType;
        sharedPrefs = context.getSharedPreferences("Splayer_config",
                Context.MODE_PRIVATE);

        this.allowDownload = allowDownload;
        upgradeUrl = String.format("https://%s/api/app/v1/player_upgrade?module=splayer",
                upgradeServer);
        HandlerThread upgradeThread = new HandlerThread("SceUpgradeThread");
        upgradeThread.start();
        Handler upgradeHandler = new UpgradeHandler(this, upgradeThread.getLooper());
        if (!TextUtils.isEmpty(notifyServer)) {
            reportUrl = String.format("http://%s/act?tag=plugin&ver=1", notifyServer);
            HandlerThread reportThread = new HandlerThread("SceReportThread");
            reportThread.start();
            reportHandler = new ReportHandler(this, reportThread.getLooper());
        }

        if (appInfo != null && !appInfo.isEmpty()) {
            userId = appInfo.get("uid");
            uuid = appInfo.get("uuid");
            appId = appInfo.get("app_id");
            marketChannel = appInfo.get("app_channel");
        }
        upgradeHandler.sendEmptyMessage(1);
        // quitSafely still delivers the check message already queued with no delay, so this thread
        // runs one checkUpgrade and then ends; another check needs a new thread.
        upgradeThread.quitSafely();
    }

    /**
     * checkUpgrade reads this once when it runs on the worker thread, so a requester set after
     * that is not used for that check.
     */
    public void setRequester(JsonRequester requester) {
        this.requester = requester;
    }

    public void setCallback(UpgradeCallback callback) {
        this.callback = callback;
    }

    /**
     * Expects the keys fileUrl, fileType and fileMd5. A missing key ends in the JSONException
     * branch, which reports -2, while verCode is read with optLong and becomes 0 if absent.
     */
    public final void downloadUpgrade(JSONObject object) {
        File tempFile = new File(context.getCacheDir(), "player.tmp");
        // Removes a leftover from an earlier attempt so the download starts with no file at that
        // path.
        if (tempFile.exists()) {
            tempFile.delete();
        }
        try {
            // The compressed flag is true only when fileType is exactly "gz".
            boolean downloaded = HttpHelper.downloadFile(object.getString("fileUrl"),
                    TextUtils.equals(object.getString("fileType"), "gz"), tempFile);


            Log.i("Splayer", "downloadRet: " + downloaded);
            if (downloaded) {
                String expectedMd5 = object.getString("fileMd5");

                Log.i("Splayer", "fileMd5: " + expectedMd5 + ", " + HttpHelper.fileMd5(tempFile));
                // The comparison ignores case, so digests that differ only in letter case still
                // match.
                if (expectedMd5.equalsIgnoreCase(HttpHelper.fileMd5(tempFile))) {
                    // renameTo returns false instead of throwing, and that false is reported as
                    // -1, the same code as a failed download.
                    boolean renameRet = tempFile
                            .renameTo(getLibFile(context, "player"));
                        Log.i("Splayer", "renameRet: " + renameRet);
                        if (renameRet) {
                            AppLogger
                                    .info(String
                                            .format("[SceUpgradeManager.%1$s] %2$s",
                                                    "downloadUpgrade",
                                                    "download file success"));
                            report(1, 0);
                            // The version is saved only after the file is in place, so the stored
                            // code changes only together with a successful move.
                            saveVersion(object.optLong("verCode"));
                        } else {
                            AppLogger
                                    .info(String
                                            .format("[SceUpgradeManager.%1$s] %2$s",
                                                    "downloadUpgrade",
                                                    "download file rename failed"));
                            report(1, -1);
                        }
                } else {
                    AppLogger
                            .info(String
                                    .format("[SceUpgradeManager.%1$s] %2$s",
                                            "downloadUpgrade",
                                            "download file with invalid md5"));
                    // -3 marks a digest mismatch; the unverified file stays in the cache
                    // directory.
                    report(1, -3);
                }
            } else {
                AppLogger
                        .info(String
                                .format("[SceUpgradeManager.%1$s] %2$s",
                                        "downloadUpgrade",
                                        "download file with failed result"));
                report(1, -1);
            }
        } catch (JSONException e) {
            AppLogger
                    .error(String.format("[SceUpgradeManager.%1$s] %2$s",
                            "downloadUpgrade",
                            "download with json exception: " + e.toString()));
            report(1, -2);
        }
    }

    /**
     * Returns the private directory that holds the library file and creates it if it is missing.
     */
    public File getDataDir(Context context) {
        File dataDir = context.getDir("datas", Context.MODE_PRIVATE);
        if (!dataDir.exists()) {
            dataDir.mkdirs();
        }
        return dataDir;
    }

    /**
     * Example: builtin 5 and installed 3 give a request for 5. With no answer, libplayer.so is
     * deleted and 5 is saved. If the answer's verCode equals the installed code, nothing happens.
     * Any other verCode triggers a download only when allowDownload is set.
     */
    public final void checkUpgrade() {
        long builtinVersion = getBuiltinVersion(context);
        long nowUsingVersion = getNowUsingVersion();
        requestVersion = Math.max(builtinVersion, nowUsingVersion);
        SPlayerLog.log("SPlayerTag",
                String.format("[SceUpgradeManager.%1$s] %2$s", "checkUpgrade",
                        "builtinVerCode: " + builtinVersion
                                + ", nowUsingVerCode: " + nowUsingVersion
                                + ", requestVerCode: " + requestVersion));
        String url = buildUrl(requestVersion);
        SPlayerLog.log("SPlayerTag",
                String.format("[SceUpgradeManager.%1$s] %2$s", "checkUpgrade",
                        "requestUrl: " + url));
        Map<String, String> params = new HashMap<>(3);
        params.put("appid", appId);
        params.put("marketChannelName", marketChannel);
        params.put("uuid", uuid);
        SPlayerLog.log("SPlayerTag",
                "b: " + builtinVersion + ", u: " + nowUsingVersion + ", n: " + allowDownload);
        JSONObject resultObj = null;
        if (requester != null) {
            resultObj = requester.request(url, params);
        }
        // A null answer means no requester was set or the requester returned nothing.
        if (resultObj == null) {
            // With no answer, a newer builtin version wins: the installed file is removed and the
            // builtin code is stored.
            if (builtinVersion > nowUsingVersion) {
                SPlayerLog.log("SPlayerTag",
                        String.format("[SceUpgradeManager.%1$s] %2$s",
                                "checkUpgrade",
                                "no need to download upgrade, but need extract builtin"));
                getLibFile(context, "player").delete();
                saveVersion(builtinVersion);
            } else {
                SPlayerLog.log("SPlayerTag", String.format(
                        "[SceUpgradeManager.%1$s] %2$s", "checkUpgrade",
                        "no need to download upgrade and extract builtin"));
            }
        } else {
            try {
                remoteVersion = resultObj.getLong("verCode");
                // The remote code is compared with the installed code, not requestVersion. With no
                // library file the installed code is 0, so remote 5 against builtin 5 still leads
                // to a download.
                if (remoteVersion == nowUsingVersion) {
                    SPlayerLog.log("SPlayerTag", String.format(
                            "[SceUpgradeManager.%1$s] %2$s", "checkUpgrade",
                            "upgrade none..."));
                } else {
                    if (allowDownload) {
                        SPlayerLog
                                .log("SPlayerTag",
                                        String.format(
                                                "[SceUpgradeManager.%1$s] %2$s",
                                                "checkUpgrade",
                                                "need to download upgrade"));
                        downloadUpgrade(resultObj);
                    } else {
                        SPlayerLog
                                .log("SPlayerTag",
                                        String.format(
                                                "[SceUpgradeManager.%1$s] %2$s",
                                                "checkUpgrade",
                                                "no need to download upgrade trigger safe mode"));
                    }
                }
            } catch (JSONException e) {
                SPlayerLog.log("SPlayerTag", String.format(
                        "[SceUpgradeManager.%1$s] %2$s", "checkUpgrade",
                        e.toString()));
                report(1, -2);
            }
        }
        // Runs after every branch above, including JSON errors. Any other exception skips it and
        // is only logged by UpgradeHandler.
        notifyCallback();
    }

    public final void notifyCallback() {
        UpgradeCallback callback = this.callback;
        if (callback != null) {
            callback.onFinished();
        }
    }

    public long getBuiltinVersion(Context context) {
        return HttpHelper.getBuiltinVersion(context);
    }

    public File getLibFile(Context context, String libName) {
        return new File(getDataDir(context), "lib" + libName + ".so");
    }

    public void saveVersion(long versionCode) {
        sharedPrefs.edit().putLong("so_version_new", versionCode).apply();
    }

    /**
     * Does nothing without a report thread or URL. act and ret travel as arg1 and arg2 of message
     * 0x11.
     */
    public final void report(int act, int ret) {
        Handler handler = reportHandler;
        if (handler != null && reportUrl != null) {
            handler.obtainMessage(0x11, act, ret).sendToTarget();
        }
    }

    public final long getNowUsingVersion() {
        // Returns 0 when the library file is absent, even if preferences still hold a code.
        return getLibFile(context, "player").exists() && sharedPrefs != null ? sharedPrefs.getLong("so_version_new", 0)
                : 0L;
    }

    /**
     * If the config value under the mapping key is non-empty, the host of the upgrade URL is
     * replaced by that value. replaceFirst treats the old host as a regular expression, and any
     * failure there leaves the URL unchanged.
     */
    public final String getUpgradeUrl() {
        String url = upgradeUrl;
        if (!TextUtils.isEmpty(url)) {
            String mappingKey = "xxx_domain_mapping_splayer";
            String host2 = EventReporter.getConfigValue(context, mappingKey, "");
            if(!TextUtils.isEmpty(host2)) {
                String host1 = Uri.parse(url).getHost();
                if (host1 != null) {
                    try {
                        url = url.replaceFirst(host1, host2);
                    } catch (Throwable th) {
                        // ignore.
                    }
                }
            }
            SPlayerLog.log("SPlayerUpgradeTag", "getSPlayerUpgradeUrl host2:" + host2);
        }
        return url;
    }

    /**
     * The base URL already has a query, so the parameters are joined with &. The time is in
     * seconds, and the signature covers that time followed by a fixed suffix; time 100 signs
     * "100player1.0".
     */
    public final String buildUrl(long verCode) {
        long time = System.currentTimeMillis() / 1000L;
        String signStr = time + "player1.0";
        return String.format("%s&verCode=%s&sdk=%s&aver=%s&tm=%s&sign=%s",
                getUpgradeUrl(), verCode, SdkConfig.DEFAULT_VERSION_CODE,
                "1.0", time, HttpHelper.sign(signStr.getBytes()));
    }

    /**
     * Wraps one event in the "el" array. Device strings are URL-encoded, and the method returns
     * null if building the JSON fails.
     */
    public final String buildReportBody(int act, int ret) {
        try {
            JSONObject root = new JSONObject();
            root.put("uid", userId);
            root.put("uuid", uuid);
            root.put("appid", appId);
            root.put("appver", "");
            JSONObject unit = new JSONObject();
            unit.put("id", "upgrade");
            unit.put("module", "splayer");
            unit.put("act", act);
            unit.put("ret", ret);
            unit.put("net", networkType);
            unit.put("osver", URLEncoder.encode(Build.VERSION.RELEASE));
            unit.put("vendor", URLEncoder.encode(Build.MANUFACTURER));
            unit.put("model", URLEncoder.encode(Build.MODEL));
            unit.put("lver", requestVersion);
            unit.put("sver", remoteVersion);
            JSONArray array = new JSONArray();
            array.put(unit);
            root.put("el", array);
            return root.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Static helpers through which the nested handlers reach the instance's check, report URL and
     * report body.
     */
    public static void runCheckUpgrade(ChannelListFragment manager) {
        manager.checkUpgrade();
    }

    public static String getReportUrl(ChannelListFragment manager) {
        return manager.reportUrl;
    }

    public static String getReportBody(ChannelListFragment manager, int act, int ret) {
        return manager.buildReportBody(act, ret);
    }

    /**
     * Acts only on what == 1 and catches every Throwable, so a failing check is logged instead of
     * crashing the worker thread.
     */
    public static class UpgradeHandler extends Handler {
        public final WeakReference<ChannelListFragment> manager;

        public UpgradeHandler(ChannelListFragment manager, Looper looper) {
            super(looper);
            this.manager = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message message) {
            if (manager == null) {
                return;
            }
            ChannelListFragment impl = manager.get();
            if (impl == null) {
                return;
            }
            try {
                if (message.what == 1) {
                    runCheckUpgrade(impl);
                }
            } catch (Throwable tr) {
                AppLogger.error(String.format("[SceUpgradeManager.%1$s] %2$s",
                        "UpgradeHandler.handleMessage", tr.toString()));
            }
        }
    }

    /**
     * Posts the report body for message 0x11 on the report thread, so the network call stays off
     * the caller's thread. Failures are only logged.
     */
    public static class ReportHandler extends Handler {
        public final WeakReference<ChannelListFragment> manager;

        public ReportHandler(ChannelListFragment manager, Looper looper) {
            super(looper);
            this.manager = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message message) {
            if (manager == null) {
                return;
            }
            ChannelListFragment impl = manager.get();
            if (impl == null) {
                return;
            }
            try {
                if (message.what == 0x11) {
                    String url = getReportUrl(impl);
                    String body = getReportBody(impl, message.arg1, message.arg2);
                    HttpHelper.post(url, body);
                }
            } catch (Throwable tr) {
                AppLogger.error(String.format("[SceUpgradeManager.%1$s] %2$s",
                        "ReportHandler.handleMessage", tr.toString()));
            }
        }
    }

    /**
     * Returns null when there is no usable answer; a non-null answer must contain verCode, or
     * checkUpgrade reports -2.
     */
    public interface JsonRequester {
        JSONObject request(String url, Map<String, String> params);
    }

    /**
     * Called on the upgrade worker thread when checkUpgrade finishes normally.
     */
    public interface UpgradeCallback {
        void onFinished();
    }
}
