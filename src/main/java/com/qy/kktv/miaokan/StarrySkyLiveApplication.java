/*
 * Starts the app: installs multidex support before anything else runs, then onCreate stores the
 * application context, sets up UI scaling and activity tracking, and runs the service start-up
 * chain in initServices. That chain sets up channel and app configuration, networking, settings,
 * servers and logging. Through initModules it also sets up crash reporting, Umeng analytics and
 * push, and further SDKs, but only in the main process. Several steps read values written by
 * earlier ones, so the order of calls inside initServices matters. Umeng's full init and push
 * registration run on their own background thread.
 */
package com.qy.kktv.miaokan;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.IxsaRo.core.DateUtils.ImageLoader;
import com.bytedance.boost_multidex.BoostMultiDex;
import com.qy.kktv.miaokan.console.XiriService;
import com.norrovex.base.data.DataUploader;
import com.norrovex.uicompat.UICompatManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.uc.crashsdk.export.CrashApi;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;
import com.quatetec.tvsdk.utils.TvSDKLogger;

import java.util.HashMap;
import java.util.Map;

import app.main.core.base.helper.AppRestartHelper;
import tvcore.live.module.app.ActivityLifecycleTracker;
import tvcore.live.module.app.BuildInfo;
import app.common.base.ContextHolder;
import app.tv.live.settings.SettingsManager;
import sdk.AppContext.core.http.ApiClient;
import sdk.AppContext.core.http.UrlHasher;
import app.live.core.upload.WifiUploadServer;
import com.app.live.utils.AppConfig;
import com.app.live.utils.AppState;
import com.app.live.utils.ChannelSettings;
import com.app.live.utils.ProcessUtils;
import com.app.live.utils.SdkInitializer;
import com.app.live.utils.EventReporter;
import fenlaRa.O0o0ou16fO0o0ou37bu16f.oOooOu119oOooOu1051u119.OoOou192OoOou924u192.SpeedMonitor;
import fenlaRa.O0o0ou16fO0o0ou37bu16f.oOooOu119oOooOu1051u119.OoOou192OoOou924u192.ProgramRepository;
import com.app.live.utils.PreferenceStore;
import com.app.live.utils.TimeFormat;

public class StarrySkyLiveApplication extends Application {

    /**
     * Simple class name, used as the log tag for push tag results.
     */
    public static final String TAG = StarrySkyLiveApplication.class.getSimpleName();
    public static String getTag() {
        return TAG;
    }

    /**
     * Opens the equity preference store; always reports that startup may continue.
     */
    public static boolean checkEquity(Context cx) {
        // Building the store is the method's only side effect, and the false result means the
        // early return in onCreate is never taken.
        new PreferenceStore(cx, "equity");
        return false;
    }

    public final void initUmeng(final Context context) {
        UMConfigure.setLogEnabled(false);
        // Only the light pre-init runs on the calling thread. The full init, which needs the
        // message secret, is deferred to the thread below.
        UMConfigure.preInit(context, "YOUR_UMENG_APP_KEY", ChannelSettings.getMarketChannel());
        // Full init and push registration run on a fresh thread so onCreate is not blocked by
        // them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Any Throwable from Umeng init or the crash SDK update is swallowed, so push
                // registration below still runs even if init fails.
                try {
                    UMConfigure.init(context, "YOUR_UMENG_APP_KEY", ChannelSettings.getMarketChannel(), UMConfigure.DEVICE_TYPE_BOX, "YOUR_UMENG_MESSAGE_SECRET");
                    Bundle bdl = new Bundle();
                    bdl.putBoolean("mCallNativeDefaultHandler", true);
                    CrashApi.getInstance().updateCustomInfo(bdl);
                } catch (Throwable ignored) {
                }

                PushAgent mPushAgent = PushAgent.getInstance(context);
                // Both callbacks report an "um_push" event carrying a boolean result. Only success
                // also stores the device token and adds a push tag.
                mPushAgent.register(new UPushRegisterCallback() {
                    @Override
                    public void onSuccess(String deviceToken) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("result", true);
                        DataUploader.uploadUm(context, "um_push", map);
                        AppConfig.setPushDeviceToken(deviceToken);
                        // Tag is added after the token has been saved. Its outcome is only logged,
                        // so a failed tag update changes nothing else.
                        PushAgent.getInstance(context).getTagManager().addTags(new TagManager.TCallBack() {
                            @Override
                            public void onMessage(boolean b, ITagManager.Result result) {
                                Log.i(TAG, "Push tag update result : " + b);
                            }
                        }, "multi_type_support");
                    }

                    @Override
                    public void onFailure(String s, String s1) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("result", false);
                        DataUploader.uploadUm(context, "um_push", map);
                    }
                });
            }
        }).start();
    }

    public final void initModules() {
        // Secondary processes return here, so crash reporting, Umeng and the SDK initializer are
        // set up only in the main process.
        if (!ProcessUtils.isMainProcess(this)) return;

        // Crash reporting is set up first so it is active while Umeng and the other SDKs
        // initialize.
        initCrashReport(this);

        initUmeng(this);

        SdkInitializer.init(this);
    }


    /**
     * 注册全局 Activity 生命周期回调
     */
    public final void registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Below API 21 the boost installer is given the raw base context. From API 21 on, ART
        // loads multiple dex files natively, and MultiDex.install does no real work.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            BoostMultiDex.install(base);
        } else {
            MultiDex.install(this);
        }
    }

    public void initServices(Context context) {
        // Runs before the process check, so every process, including secondary ones, gets an
        // initialized event reporter.
        EventReporter.getInstance().init(this, ApiClient.getInstance().getReportUrl());

        // Secondary processes of the promote channel skip the rest of the startup
        if (!ProcessUtils.isMainProcess(this)) {
            if (ChannelSettings.isPromoteChannel(this)) {
                return;
            }
        }

        // Must come before initModules, because initCrashReport and initUmeng both read
        // ChannelSettings.getMarketChannel(). Secondary processes of other channels also reach
        // this point and run the whole sequence.
        ChannelSettings.init(this, "com.television.enthusiasts", "5.0.2.01", 50201, "default", "release", "YOUR_APP_SECRET", "YOUR_UMENG_APP_KEY");
        startService(new Intent(this, XiriService.class));
        WifiUploadServer.getInstance(this);
        AppConfig.init("YOUR_APP_SECRET", "com.television.enthusiasts", "5.0.2.01", 50201, BuildInfo.DEFAULT_DECODER, "release");
        TimeFormat.init(this);
        ImageLoader.init();
        com.IxsaRo.image.DateUtils.ImageLoader.initDefaultRequest();
        ApiClient.getInstance().initWithRewriter(this);
        SettingsManager.getInstance().initStores(this);
        tvcore.common.module.settings.SettingsRepository.getInstance().init(this);

        // Has its own main-process check, so in secondary processes that got this far it does
        // nothing.
        initModules();

        tvcore.common.module.server.ServerBootstrap.getInstance().start(getApplicationContext());
        // Test mode is cleared before TvSDKLogger.init reads AppState.inTestMode, so the logger
        // always starts with false.
        AppState.setInTestMode(false);
        ProgramRepository.getInstance().initDiskCache(this);
        TvSDKLogger.init(this, AppState.inTestMode);
        UrlHasher.getInstance().init();
        SpeedMonitor.start(this);
        AppRestartHelper.resetDebugClickCount();
        tvcore.common.module.logging.AndroidLogcatSetup.init(this);
    }

    public final void initCrashReport(Context context) {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Lets Bugly upload reports from the current process, and tags every report with the
        // market channel.
        strategy.setUploadProcess(true);
        strategy.setAppChannel(ChannelSettings.getMarketChannel());
        String bid = "YOUR_BUGLY_APP_ID";
        boolean isDebug = false;
        CrashReport.initCrashReport(context, bid, isDebug, strategy);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before everything else so any later start-up code that reads
        // ContextHolder.appContext finds it filled.
        ContextHolder.appContext = this;

        UICompatManager.init(this).useAutoScale();

        registerLifecycleCallbacks();

        // checkEquity always returns false, so initServices runs on every start.
        if (checkEquity(this))
            return;
        initServices(this);
    }

}
