/*
 * Provides a static facade that loads a plugin file through PluginUpdater into a shared
 * AndroidLogger held in the invoker field, then forwards player, channel, device, region and URL
 * interception calls to it. Loading goes through init/realInit, which take a cuuid and two flags,
 * or through initPlugin, which does a plain load. Both find the plugin file, extract a built-in
 * copy if it is absent, create the invoker and report a result code to an InitCallback. Most other
 * methods check invoker at call time and return a fixed default such as -1, false, "" or null when
 * nothing is loaded. Work started on the main thread moves to the TaskRunner executor, so callers
 * should wait for the callback before relying on the forwarded methods.
 */
package com.quatetec.tvsdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.quatetec.tvsdk.api.ChannelDataLoadCallback;
import com.quatetec.tvsdk.api.InitCallback;
import com.quatetec.tvsdk.utils.TvSDKLogger;

import java.io.File;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;

import core.internal.plugin.invoke.AndroidLogger;
import com.app.live.utils.StringUtils;
import com.app.live.utils.TaskRunner;
import sdk.tv.core.plugin.PluginUpdater;
import com.app.live.utils.PreferenceStore;

public class PluginManager {

    /**
     * Every static method here reads this field, and each load replaces it. It is a plain static
     * with no volatile or lock. It is assigned before load runs, so it stays non-null even when
     * load reports a non-zero result.
     */
    public static AndroidLogger invoker;

    /**
     * The callback runs on whichever thread does the work: an executor thread when called from the
     * main thread, otherwise the caller's own thread before init returns. realInit applies preLoad
     * through setDebug and downLoadFast through setProxyBlock.
     */
    public static void init(final Context context, final boolean preLoad, final boolean downLoadFast, final String cuuid, final InitCallback callback) {
        // 在主线程调用时，交给后台执行器完成初始化
        if(Looper.myLooper() == Looper.getMainLooper()) {
            // init returns at once on this path and loading finishes later, so invoker can still
            // be null right after init.
            TaskRunner.getInstance().executor.execute(new Runnable() {
                @Override
                public void run() {
                    runRealInit(context, preLoad, downLoadFast, cuuid, callback);
                }
            });
        } else {
            // Off the main thread the load runs synchronously, so invoker is already assigned when
            // init returns, unless an exception was thrown before the assignment.
            realInit(context, preLoad, downLoadFast, cuuid, callback);
        }

    }

    // ====================================================================
    // 以下接口委托给已加载的插件，插件未加载时返回默认值。
    // ====================================================================

    public static void onPrepared() {
        if (invoker != null) {
            invoker.onPrepared();
        }
    }

    /**
     * -1 is the result when no plugin is loaded; any other value comes from the plugin.
     */
    public static int playChannel(String channelId) {
        if (invoker != null) {
            return invoker.playChannel(channelId);
        }
        return -1;
    }

    /**
     * synchronized locks on the PluginManager class, so this cannot overlap other synchronized
     * methods here such as changeStreamByIndex, stopChannel or stopPlay. Unsynchronized delegates
     * like playChannel are not covered by that lock.
     */
    public static synchronized int playTsChannel(String channelId, long startPlayTime) {
        if (invoker != null) {
            return invoker.playTsChannel(channelId, startPlayTime);
        }
        return -1;
    }

    public static boolean isSceUrl(String sceUrl) {
        if (invoker != null) {
            return invoker.isSceUrl(sceUrl);
        }
        return false;
    }

    public static synchronized int changeStreamByIndex(int currentStreamIndex) {
        if (invoker != null) {
            return invoker.changeStreamByIndex(currentStreamIndex);
        }
        return -1;
    }

    /**
     * 初始化推广
     */
    public static void initPromote(Context context, boolean isQSJ, boolean cutSrcSta) {
        if (invoker == null) {
            return;
        }
        invoker.initPromote(context, isQSJ, cutSrcSta);
    }

    public static void onCompletion() {
        if (invoker != null) {
            invoker.onCompletion();
        }
    }

    /**
     * With no plugin, onError and onInfo both return true, unlike the other boolean delegates
     * here, which return false.
     */
    public static boolean onError(int what, int extra) {
        if (invoker != null) {
            return invoker.onError(what, extra);
        }
        return true;
    }

    public static boolean onInfo(int what, int extra) {
        if (invoker != null) {
            return invoker.onInfo(what, extra);
        }
        return true;
    }

    public static void onBufferingUpdate(int percent) {
        if (invoker != null) {
            invoker.onBufferingUpdate(percent);
        }
    }

    public static void initRuiJuYun() {
        if (invoker != null) {
            invoker.initRuiJuYun();
        } else {
            // Logs instead of silently skipping when the plugin is absent. initLoadAiVoiceList
            // does the same and then returns null.
            Log.e("hjq_tag", "mInvoker 为空");
        }
    }

    /**
     * Callers must handle a null map when no plugin is loaded.
     */
    public static Map<String, String> initLoadAiVoiceList() {
        if (invoker != null) {
            return invoker.initLoadAiVoiceList();
        } else {
            Log.e("hjq_tag", "mInvoker 为空");
        }
        return null;
    }


    public static void checkXXX() {
        if (invoker != null) {
            invoker.checkXXX();
        }
    }


    public static void shutDown() {
        if (invoker != null) {
            invoker.shutDown();
        }
    }

    public static void unInit(Context context) {
        if (invoker != null) {
            invoker.unInit(context);
        }
    }

    /**
     * This getter and the location getters below return "" when no plugin is loaded, so an empty
     * string cannot tell an unknown value apart from a missing plugin.
     */
    public static String getISP() {
        if (invoker != null) {
            return invoker.getISP();
        }
        return "";
    }

    public static String getISPCode() {
        if (invoker != null) {
            return invoker.getISPCode();
        }
        return "";
    }

    /**
     * DECODER_SYSTEM is the fallback for both the current and the default decoder query before a
     * plugin is loaded.
     */
    public static DecoderMode getCurrentDecoderType() {
        if (invoker != null) {
            return invoker.getCurrentDecoderType();
        }
        return DecoderMode.DECODER_SYSTEM;
    }

    public static DecoderMode getDefaultDecoderType() {
        if (invoker != null) {
            return invoker.getDefaultDecoderType();
        }
        return DecoderMode.DECODER_SYSTEM;
    }

    @Deprecated
    public static void saveDefaultDecoder(DecoderMode mode) {
        if (invoker != null) {
            invoker.saveDefaultDecoder(mode);
        }
    }

    public static String getStartChannelId(Context context) {
        if (invoker != null) {
            return invoker.getStartChannelId(context);
        }
        return "";
    }

    public static void addParams(String cmd, String params) {
        if (invoker != null) {
            invoker.addParams(cmd, params);
        }
    }

    public static void initHeaderParams(Map<String, String> params) {
        if (invoker != null) {
            invoker.initHeaderParams(params);
        }
    }

    public static synchronized void needReportData(boolean report) {
        if (invoker != null) {
            invoker.needReportData(report);
        }
    }

    public static boolean getNeedRefreshRender() {
        if (invoker != null) {
            return invoker.getNeedRefreshRender();
        }
        return false;
    }

    public static String getProgramDateData(String channelId) {
        if (invoker != null) {
            return invoker.getProgramDateData(channelId);
        }
        return "";
    }

    public static String getRemote() {
        if (invoker != null) {
            return invoker.getRemote();
        }
        return "";
    }

    public static String getCUUIDData(Context context) {
        if (invoker != null) {
            return invoker.getCUUIDData(context);
        }
        return "";
    }

    /**
     * Returns null, not an empty array, when no plugin is loaded.
     */
    public static byte[] getStreams(Context context, String channelId) {
        if (invoker != null) {
            return invoker.getStreams(context, channelId);
        }
        return null;
    }

    /**
     * The null check runs on the executor thread when the task executes, not when this method is
     * called. If no plugin is loaded by then, the task ends without ever calling
     * channelDataLoadCallback.
     */
    public static void loadAllChannels(final ChannelDataLoadCallback channelDataLoadCallback) {
        TaskRunner.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                if (invoker != null) {
                    invoker.loadAllChannels(channelDataLoadCallback);
                }
            }
        });
    }

    public static String getIP() {
        if (invoker != null) {
            return invoker.getIP();
        }
        return "";
    }

    public synchronized static void setTrackParams(Map<String, String> params) {
        if (invoker != null) {
            invoker.setTrackParams(params);
        }
    }

    public synchronized static void stopChannel() {
        if (invoker != null) {
            invoker.stopChannel();
        }
    }

    /**
     * 插件未加载时，使用本地缓存的 android_id 的 MD5 作为设备标识
     */
    public static String getHdDevice(final Context context) {
        if (invoker != null) {
            return invoker.getHdDevice(context);
        } else {
            String hd = "";
            String androidId;
            try {
                // The android_id is cached in the "cuuid" preference store under key_android_id,
                // so later calls read it from there instead of from Settings.
                PreferenceStore prefsStore = new PreferenceStore(context, "cuuid", 0);
                androidId = prefsStore.getString("key_android_id","");
                if (TextUtils.isEmpty(androidId)) {
                    // Reached only on a cache miss, and a non-empty value is written back for next
                    // time.
                    androidId = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
                    if (!TextUtils.isEmpty(androidId)) {
                        prefsStore.putString("key_android_id", androidId);
                    }
                }
                // With no usable id the method returns that value directly, which may be null if
                // Settings returned null, and skips the digest.
                if (TextUtils.isEmpty(androidId)) {
                    return androidId;
                }
            } catch (Exception exception) {
                // Any exception while reading the store or Settings yields "".
                return hd;
            }
            try {
                MessageDigest mdInst = MessageDigest.getInstance("MD5");

                // getBytes() uses the platform default charset, so the digest input depends on
                // that charset.
                mdInst.update(androidId.getBytes());

                byte[] md = mdInst.digest();

                // The 16-byte MD5 digest is turned into text by StringUtils.toHexString, and only
                // then does hd change from "".
                String MD5 = StringUtils.toHexString(md);
                hd = MD5;
            } catch (Throwable throwable) {
                // 摘要失败时返回空字符串
            }
            return hd;
        }
    }


    public static String crawl(final Context context, String tag) {
        if (invoker != null) {
            return invoker.crawl(context, tag);
        }
        return  "";
    }


    public static void stopCrawl(String tag) {
        if (invoker != null) {
            invoker.stopCrawl(tag);
        }
    }

    /**
     * With no plugin this returns "" rather than the input url, and interceptorHeader returns null
     * rather than the input map.
     */
    public static String interceptorUrl(String url) {
        if (invoker != null) {
            return invoker.interceptorUrl(url);
        }
        return "";
    }

    public static Map<String, String> interceptorHeader(Map<String, String> headers) {
        if (invoker != null) {
            return invoker.interceptorHeader(headers);
        }
        return null;
    }

    public static void initProgressPromote(final Context context, final String cuuid, final boolean cutSource, final boolean preLoad) {
        if (invoker == null) {
            // 插件尚未加载时，先加载插件，完成后再初始化
            InitCallback callback = new InitCallback() {
                @Override
                public void onResult(int code, String msg) {
                    // The callback ignores code and calls through whenever getInvoker() is
                    // non-null. That includes a load that returned non-zero, since invoker is
                    // assigned before load.
                    if (getInvoker() != null) {
                        getInvoker().initProgressPromote(cutSource, preLoad);
                    }
                }
            };

            // Same main-thread check as init, but this uses the plain initPlugin path, so the
            // plugin gets proxy block and debug both set to false.
            if(Looper.myLooper() == Looper.getMainLooper()) {
                TaskRunner.getInstance().executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        runInitPlugin(context, cuuid, callback);
                    }
                });
            } else {
                initPlugin(context, cuuid, callback);
            }
            // Nothing is promoted at this point; the promotion happens in the callback once
            // loading ends.
            return;
        }
        // Plugin already loaded: context and cuuid are not used on this path.
        invoker.initProgressPromote(cutSource, preLoad);
    }

    public static void triggerClick() {
        if (invoker != null) {
            invoker.triggerClick();
        }
    }

    public static String getCountryID() {
        if (invoker != null) {
            return invoker.getCountryID();
        }
        return "";
    }

    public static String getCountry() {
        if (invoker != null) {
            return invoker.getCountry();
        }
        return "";
    }

    public static String getRegionID() {
        if (invoker != null) {
            return invoker.getRegionID();
        }
        return "";
    }

    public static String getRegion() {
        if (invoker != null) {
            return invoker.getRegion();
        }
        return "";
    }

    public static String getCityID() {
        if (invoker != null) {
            return invoker.getCityID();
        }
        return "";
    }

    public static String getCity() {
        if (invoker != null) {
            return invoker.getCity();
        }
        return "";
    }

    public static void initStopChannel(String cuuid, long time) {
        if (invoker != null) {
            invoker.initStopChannel(cuuid, time);
        }
    }

    public static String getRegions() {
        if (invoker != null) {
            return invoker.getRegions();
        }
        return "";
    }

    /**
     * 0 is the default when no plugin is loaded, while getDevicePerformanceState uses -1.
     */
    public static int getIsXDeviceState() {
        if (invoker != null) {
            return invoker.getIsXDeviceState();
        }
        return 0;
    }


    public static int getDevicePerformanceState() {
        if (invoker != null) {
            return invoker.getDevicePerformanceState();
        }
        return -1;
    }

    public static boolean isSupportTs(String streams) {
        if (invoker != null) {
            return invoker.isSupportTs(streams);
        }
        return false;
    }

    @Deprecated
    public static void saveChannelDecoder(DecoderMode mode) {
        if (invoker != null) {
            invoker.saveChannelDecoder(mode);
        }
    }

    /**
     * Reads the installed version straight from PluginUpdater, so no loaded plugin is needed.
     * Unlike getPluginVersion, it lets exceptions propagate.
     */
    public static int getTVCoreVerCode(Context context) {
        return PluginUpdater.getInstance().getInstalledVersion(context, "vaci_tvcore");
    }

    public static int getPluginVerCode(Context context) {
        return PluginUpdater.getInstance().getInstalledVersion(context, "vaci_plugin");
    }

    /**
     * Any Exception from PluginUpdater is reported as -1.
     */
    public static int getPluginVersion(Context context, String type) {
        try {
            PluginUpdater updater = PluginUpdater.getInstance();
            return updater.getInstalledVersion(context, type);
        } catch (Exception e) {

        }
        return -1;
    }

    public static void setProxyBlock(boolean need) {
        if (invoker != null) {
            invoker.setProxyBlock(need);
        }
    }

    public static void initSupportTryWatch(boolean support) {
        if (invoker != null) {
            invoker.initSupportTryWatch(support);
        }
    }

    public static void attachLaunchPage(Activity activity) {
        if (invoker != null) {
            invoker.attachLaunchPage(activity);
        }
    }

    public static Map<String, List<String>> getCurrentStreams() {
        if (invoker != null) {
            return invoker.getCurrentStreams();
        }
        return null;
    }

    public static int getCurrentStreamIndex() {
        if (invoker != null) {
            return invoker.getCurrentStreamIndex();
        }
        return 0;
    }

    public static void setDebug(boolean need) {
        if (invoker != null) {
            invoker.setDebug(need);
        }
    }

    public static void initPlugin(final Context context, final String cuuid, final InitCallback callback) {
        try {
            PluginUpdater updater = PluginUpdater.getInstance();
            // Resolves where the plugin file should be, and it may not exist yet.
            File dexFile = updater.getPluginFile(context, "vaci_plugin");
            TvSDKLogger.i("dexFile exists: " + dexFile.exists());
            if (!dexFile.exists()) {
                // Extracts the built-in copy to that path. The extract result is only logged; the
                // existence check below decides whether loading goes ahead.
                TvSDKLogger.i("dexFile extractResult: " + updater.extractBuiltIn(context, dexFile, "vaci_plugin"));
            }

            if (dexFile.exists()) {
                // A new AndroidLogger replaces any previous invoker before load runs, so a failed
                // load leaves this new instance in place.
                PluginManager.invoker = new AndroidLogger();
                int initResult = PluginManager.invoker.load(context, dexFile);
                // Settings are applied only when load returns 0, and this path always turns proxy
                // block and debug off.
                if (initResult == 0) {
                    PluginManager.invoker.setProxyBlock(false);
                    PluginManager.invoker.setDebug(false);
                }
                if (callback != null) {
                    // The callback receives load's own result code, so 0 means the settings above
                    // were applied.
                    callback.onResult(initResult, "dex not found...");
                }
            } else {
                TvSDKLogger.i("dex not found...");
                if (callback != null) {
                    callback.onResult(-1, "dex not found...");
                }
            }
        } catch (Throwable th) {
            String ret = Log.getStackTraceString(th);
            TvSDKLogger.i("realInit exp:" + ret);
            if (callback != null) {
                callback.onResult(-1, ret);
            }
        }
    }

    @Deprecated
    public static synchronized void toggleIntelligentPlayer() {
        if (invoker != null) {
            invoker.toggleIntelligentPlayer();
        }
    }

    @Deprecated
    public static synchronized void toggleHardPlayer() {
        if (invoker != null) {
            invoker.toggleHardPlayer();
        }
    }


    @Deprecated
    public static synchronized void toggleSoftPlayer() {
        if (invoker != null) {
            invoker.toggleSoftPlayer();
        }
    }

    @Deprecated
    public static synchronized void toggleSystemPlayer() {
        if (invoker != null) {
            invoker.toggleSystemPlayer();
        }
    }

    public static void clearPlayData() {
        if (invoker != null) {
            invoker.clearPlayData();
        }
    }

    public static synchronized void stopPlay() {
        if (invoker != null) {
            invoker.stopPlay();
        }
    }

    public static synchronized void resume() {
        if (invoker != null) {
            invoker.resume();
        }
    }


    /**
     * Not synchronized, unlike the deprecated toggle methods above.
     */
    public static void toggleDecoder(DecoderMode mode, int streamIndex, boolean startByOther) {
        if (invoker != null) {
            invoker.toggleDecoder(mode, streamIndex, startByOther);
        }
    }


    public static void realInit(final Context context, final boolean preLoad, final boolean downLoadFast, final String cuuid, final InitCallback callback) {
        try {
            PluginUpdater updater = PluginUpdater.getInstance();
            File dexFile = updater.getPluginFile(context, "vaci_plugin");
            TvSDKLogger.i("dexFile exists: " + dexFile.exists());
            if (!dexFile.exists()) {
                TvSDKLogger.i("dexFile extractResult: " + updater.extractBuiltIn(context, dexFile, "vaci_plugin"));
            }

            if (dexFile.exists()) {
                PluginManager.invoker = new AndroidLogger();
                // loadWithId passes the cuuid along with the file, unlike initPlugin, which calls
                // load with the file only.
                int initResult = PluginManager.invoker.loadWithId(context, cuuid, dexFile);
                if (initResult == 0) {
                    // Only after a zero result, downLoadFast is applied through setProxyBlock and
                    // preLoad through setDebug.
                    PluginManager.invoker.setProxyBlock(downLoadFast);
                    PluginManager.invoker.setDebug(preLoad);
                }
                // As in initPlugin, the code passed on is the loader's own result, and -1 is used
                // when the file is missing or anything throws.
                if (callback != null) {
                    callback.onResult(initResult, "dex not found...");
                }
            } else {
                TvSDKLogger.i("dex not found...");
                if (callback != null) {
                    callback.onResult(-1, "dex not found...");
                }
            }
        } catch (Throwable th) {
            String ret = Log.getStackTraceString(th);
            TvSDKLogger.i("realInit exp:" + ret);
            if (callback != null) {
                callback.onResult(-1, ret);
            }
        }
    }

    /**
     * Wrapper used as the executor target from init, and it behaves exactly like realInit.
     */
    public static void runRealInit(final Context context, final boolean preLoad, final boolean downLoadFast, final String cuuid, final InitCallback callback) {
        realInit(context, preLoad, downLoadFast, cuuid, callback);
    }

    /**
     * Returns the field without a lock. It may be null before loading, or an instance whose load
     * returned non-zero.
     */
    public static AndroidLogger getInvoker() {
        return invoker;
    }

    /**
     * Wrapper used as the executor target from initProgressPromote, and it behaves exactly like
     * initPlugin.
     */
    public static void runInitPlugin(final Context context, final String cuuid, final InitCallback callback) {
        initPlugin(context, cuuid, callback);
    }
}
