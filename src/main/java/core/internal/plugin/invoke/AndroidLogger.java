package core.internal.plugin.invoke;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.quatetec.tvsdk.api.ChannelDataLoadCallback;
import com.quatetec.tvsdk.plugin.DecoderMode;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import dalvik.system.DexClassLoader;

/**
 * The plugin invoker: loads the playback plugin from its file and calls it. The file is opened
 * with a DexClassLoader whose parent is the app's class loader, the plugin's entry class is made
 * and its init(Context, String) run. Each delegate then calls the plugin's method of the same name
 * and parameters by reflection; when the plugin has no such method, or the call throws, the
 * delegate gives the same default PluginManager gives while no plugin is loaded.
 */
public class AndroidLogger {
    public static final String TAG = "PluginInvoker";
    /** The class the plugin file holds and the invoker starts. */
    public static final String ENTRY_CLASS = "plugin.vaci.VaciPlugin";
    private static final Class<?>[] NONE = new Class<?>[0];

    public Object plugin;

    public int load(Context context, File file) {
        return loadWithId(context, "", file);
    }

    /**
     * Returns the plugin's init code (0 when it is ready), or -1 when the file can't be loaded or
     * holds no entry class.
     */
    public int loadWithId(Context context, String id, File file) {
        try {
            File optimized = context.getDir("plugin_odex", Context.MODE_PRIVATE);
            DexClassLoader loader = new DexClassLoader(file.getAbsolutePath(), optimized.getAbsolutePath(),
                    null, AndroidLogger.class.getClassLoader());
            Class<?> entry = loader.loadClass(ENTRY_CLASS);
            Object instance = entry.getConstructor().newInstance();
            Object code = entry.getMethod("init", Context.class, String.class)
                    .invoke(instance, context.getApplicationContext(), id);
            plugin = instance;
            return code instanceof Integer ? (Integer) code : 0;
        } catch (Throwable th) {
            Log.w(TAG, "plugin load failed: " + file, th);
            return -1;
        }
    }

    public Object call(Object fallback, String name, Class<?>[] types, Object... args) {
        if (plugin == null) {
            return fallback;
        }
        try {
            Method method = plugin.getClass().getMethod(name, types);
            return method.invoke(plugin, args);
        } catch (NoSuchMethodException e) {
            return fallback;
        } catch (InvocationTargetException e) {
            Log.w(TAG, name + " failed", e.getCause());
            return fallback;
        } catch (IllegalAccessException e) {
            Log.w(TAG, name + " failed", e);
            return fallback;
        }
    }

    public void onPrepared() {
        call(null, "onPrepared", NONE);
    }

    public int playChannel(String channelId) {
        return (Integer) call(-1, "playChannel", new Class<?>[]{String.class}, channelId);
    }

    public int playTsChannel(String channelId, long startPlayTime) {
        return (Integer) call(-1, "playTsChannel", new Class<?>[]{String.class, long.class}, channelId, startPlayTime);
    }

    public boolean isSceUrl(String sceUrl) {
        return (Boolean) call(false, "isSceUrl", new Class<?>[]{String.class}, sceUrl);
    }

    public int changeStreamByIndex(int index) {
        return (Integer) call(-1, "changeStreamByIndex", new Class<?>[]{int.class}, index);
    }

    public void initPromote(Context context, boolean isQSJ, boolean cutSrcSta) {
        call(null, "initPromote", new Class<?>[]{Context.class, boolean.class, boolean.class}, context, isQSJ, cutSrcSta);
    }

    public void onCompletion() {
        call(null, "onCompletion", NONE);
    }

    public boolean onError(int what, int extra) {
        return (Boolean) call(true, "onError", new Class<?>[]{int.class, int.class}, what, extra);
    }

    public boolean onInfo(int what, int extra) {
        return (Boolean) call(true, "onInfo", new Class<?>[]{int.class, int.class}, what, extra);
    }

    public void onBufferingUpdate(int percent) {
        call(null, "onBufferingUpdate", new Class<?>[]{int.class}, percent);
    }

    public void initRuiJuYun() {
        call(null, "initRuiJuYun", NONE);
    }

    @SuppressWarnings("unchecked")
    public Map<String, String> initLoadAiVoiceList() {
        return (Map<String, String>) call(null, "initLoadAiVoiceList", NONE);
    }

    public void checkXXX() {
        call(null, "checkXXX", NONE);
    }

    public void shutDown() {
        call(null, "shutDown", NONE);
    }

    public void unInit(Context context) {
        call(null, "unInit", new Class<?>[]{Context.class}, context);
    }

    public String getISP() {
        return (String) call("", "getISP", NONE);
    }

    public String getISPCode() {
        return (String) call("", "getISPCode", NONE);
    }

    public DecoderMode getCurrentDecoderType() {
        return (DecoderMode) call(DecoderMode.DECODER_SYSTEM, "getCurrentDecoderType", NONE);
    }

    public DecoderMode getDefaultDecoderType() {
        return (DecoderMode) call(DecoderMode.DECODER_SYSTEM, "getDefaultDecoderType", NONE);
    }

    public void saveDefaultDecoder(DecoderMode mode) {
        call(null, "saveDefaultDecoder", new Class<?>[]{DecoderMode.class}, mode);
    }

    public String getStartChannelId(Context context) {
        return (String) call("", "getStartChannelId", new Class<?>[]{Context.class}, context);
    }

    public void addParams(String cmd, String params) {
        call(null, "addParams", new Class<?>[]{String.class, String.class}, cmd, params);
    }

    public void initHeaderParams(Map<String, String> params) {
        call(null, "initHeaderParams", new Class<?>[]{Map.class}, params);
    }

    public void needReportData(boolean report) {
        call(null, "needReportData", new Class<?>[]{boolean.class}, report);
    }

    public boolean getNeedRefreshRender() {
        return (Boolean) call(false, "getNeedRefreshRender", NONE);
    }

    public String getProgramDateData(String channelId) {
        return (String) call("", "getProgramDateData", new Class<?>[]{String.class}, channelId);
    }

    public String getRemote() {
        return (String) call("", "getRemote", NONE);
    }

    public String getCUUIDData(Context context) {
        return (String) call("", "getCUUIDData", new Class<?>[]{Context.class}, context);
    }

    public byte[] getStreams(Context context, String channelId) {
        return (byte[]) call(null, "getStreams", new Class<?>[]{Context.class, String.class}, context, channelId);
    }

    public void loadAllChannels(ChannelDataLoadCallback callback) {
        call(null, "loadAllChannels", new Class<?>[]{ChannelDataLoadCallback.class}, callback);
    }

    public String getIP() {
        return (String) call("", "getIP", NONE);
    }

    public void setTrackParams(Map<String, String> params) {
        call(null, "setTrackParams", new Class<?>[]{Map.class}, params);
    }

    public void stopChannel() {
        call(null, "stopChannel", NONE);
    }

    public String getHdDevice(Context context) {
        return (String) call("", "getHdDevice", new Class<?>[]{Context.class}, context);
    }

    public String crawl(Context context, String tag) {
        return (String) call("", "crawl", new Class<?>[]{Context.class, String.class}, context, tag);
    }

    public void stopCrawl(String tag) {
        call(null, "stopCrawl", new Class<?>[]{String.class}, tag);
    }

    public String interceptorUrl(String url) {
        return (String) call("", "interceptorUrl", new Class<?>[]{String.class}, url);
    }

    @SuppressWarnings("unchecked")
    public Map<String, String> interceptorHeader(Map<String, String> headers) {
        return (Map<String, String>) call(null, "interceptorHeader", new Class<?>[]{Map.class}, headers);
    }

    public void initProgressPromote(boolean cutSource, boolean preLoad) {
        call(null, "initProgressPromote", new Class<?>[]{boolean.class, boolean.class}, cutSource, preLoad);
    }

    public void triggerClick() {
        call(null, "triggerClick", NONE);
    }

    public String getCountryID() {
        return (String) call("", "getCountryID", NONE);
    }

    public String getCountry() {
        return (String) call("", "getCountry", NONE);
    }

    public String getRegionID() {
        return (String) call("", "getRegionID", NONE);
    }

    public String getRegion() {
        return (String) call("", "getRegion", NONE);
    }

    public String getCityID() {
        return (String) call("", "getCityID", NONE);
    }

    public String getCity() {
        return (String) call("", "getCity", NONE);
    }

    public void initStopChannel(String cuuid, long time) {
        call(null, "initStopChannel", new Class<?>[]{String.class, long.class}, cuuid, time);
    }

    public String getRegions() {
        return (String) call("", "getRegions", NONE);
    }

    public int getIsXDeviceState() {
        return (Integer) call(0, "getIsXDeviceState", NONE);
    }

    public int getDevicePerformanceState() {
        return (Integer) call(-1, "getDevicePerformanceState", NONE);
    }

    public boolean isSupportTs(String streams) {
        return (Boolean) call(false, "isSupportTs", new Class<?>[]{String.class}, streams);
    }

    public void saveChannelDecoder(DecoderMode mode) {
        call(null, "saveChannelDecoder", new Class<?>[]{DecoderMode.class}, mode);
    }

    public void setProxyBlock(boolean need) {
        call(null, "setProxyBlock", new Class<?>[]{boolean.class}, need);
    }

    public void initSupportTryWatch(boolean support) {
        call(null, "initSupportTryWatch", new Class<?>[]{boolean.class}, support);
    }

    public void attachLaunchPage(Activity activity) {
        call(null, "attachLaunchPage", new Class<?>[]{Activity.class}, activity);
    }

    @SuppressWarnings("unchecked")
    public Map<String, List<String>> getCurrentStreams() {
        return (Map<String, List<String>>) call(null, "getCurrentStreams", NONE);
    }

    public int getCurrentStreamIndex() {
        return (Integer) call(0, "getCurrentStreamIndex", NONE);
    }

    public void setDebug(boolean need) {
        call(null, "setDebug", new Class<?>[]{boolean.class}, need);
    }

    public void toggleIntelligentPlayer() {
        call(null, "toggleIntelligentPlayer", NONE);
    }

    public void toggleHardPlayer() {
        call(null, "toggleHardPlayer", NONE);
    }

    public void toggleSoftPlayer() {
        call(null, "toggleSoftPlayer", NONE);
    }

    public void toggleSystemPlayer() {
        call(null, "toggleSystemPlayer", NONE);
    }

    public void clearPlayData() {
        call(null, "clearPlayData", NONE);
    }

    public void stopPlay() {
        call(null, "stopPlay", NONE);
    }

    public void resume() {
        call(null, "resume", NONE);
    }

    public void toggleDecoder(DecoderMode mode, int streamIndex, boolean startByOther) {
        call(null, "toggleDecoder", new Class<?>[]{DecoderMode.class, int.class, boolean.class}, mode, streamIndex, startByOther);
    }
}
