/*
 * Shows a consent dialog on creation and, only after confirmation, runs the app's SDK and service
 * initialisation, records the result and moves on to SSSplashActivity; cancelling just closes the
 * activity. The flags live in a PreferenceStore named "equity", and the static helpers read and
 * write them so other components can check them without an instance. initSdks drives the startup
 * order and calls initThirdPartySdks, which sets up crash reporting and Umeng analytics and push
 * in the main process.
 */
package com.qy.kktv.miaokan.equity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.qy.kktv.miaokan.console.XiriService;
import com.qy.kktv.miaokan.ui.act.SSSplashActivity;
import com.norrovex.base.data.DataUploader;
import com.television.enthusiasts.R;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;
import com.quatetec.tvsdk.utils.TvSDKLogger;

import java.util.HashMap;
import java.util.Map;

import tvcore.live.module.app.BuildInfo;
import app.main.core.base.helper.AppRestartHelper;
import app.ui.common.common.dialog.EquityDialog;
import app.common.base.ContextHolder;
import tvcore.common.module.logging.AndroidLogcatSetup;
import app.core.ui.dialog.DialogStack;
import app.core.common.device.DeviceIdManager;
import tvcore.common.module.server.ServerBootstrap;
import sdk.AppContext.core.http.ApiClient;
import tvcore.common.module.settings.SettingsRepository;
import sdk.AppContext.core.http.UrlHasher;
import app.live.core.upload.WifiUploadServer;
import app.tv.live.settings.SettingsManager;
import com.app.live.utils.AppConfig;
import com.app.live.utils.AppState;
import com.app.live.utils.ChannelSettings;
import com.app.live.utils.EventReporter;
import com.app.live.utils.PreferenceStore;
import com.app.live.utils.ProcessUtils;
import fenlaRa.O0o0ou16fO0o0ou37bu16f.oOooOu119oOooOu1051u119.OoOou192OoOou924u192.ProgramRepository;
import com.app.live.utils.SdkInitializer;
import fenlaRa.O0o0ou16fO0o0ou37bu16f.oOooOu119oOooOu1051u119.OoOou192OoOou924u192.SpeedMonitor;
import com.app.live.utils.TimeFormat;

public class EquityActivity extends FragmentActivity {


    public static boolean isEquityKeySent(Context context) {
        // Defaults to false when "send_key" was never written, so a fresh install reads as not yet
        // sent.
        return new PreferenceStore(context, "equity").getBoolean("send_key", false);
    }



    public static void setEquityKeySent(Context context, boolean sent) {
        new PreferenceStore(context, "equity").putBoolean("send_key", sent);
    }

    /**
     * Uploads the user config time and the device uuid as a "user_equity" event through
     * ContextHolder.appContext; the passed context is used only to reach DeviceIdManager.
     */
    public static void reportEquity(Context context) {
        Map map = new HashMap<>();
        map.put("user_conf_time", SettingsManager.getInstance().getUserConfTime());
        map.put("uuid", DeviceIdManager.getInstance(context).getUuid());
        Log.e("reportEquity", "reportEquity = " + map.toString());
        DataUploader.uploadUm(ContextHolder.appContext, "user_equity", map, true);
    }


    public void initSdks(Context context) {
        // The event reporter is set up in every process; everything after it runs unless this is a
        // secondary process of a promote channel.
        EventReporter.getInstance().init(context, ApiClient.getInstance().getReportUrl());
        // Secondary processes of promote channels skip the full initialisation
        if (ProcessUtils.isMainProcess(context) || !ChannelSettings.isPromoteChannel(context)) {
            String buildVersion = "5.0.2.01";
            int buildNumber = 50201;
            // ChannelSettings is set up before XiriService is started; XiriService reads the
            // current package from it in its static action fields.
            ChannelSettings.init(context, "com.television.enthusiasts",
                    buildVersion, buildNumber, "default", "release", "YOUR_APP_SECRET", "YOUR_UMENG_APPKEY");
            startService(new Intent(context, XiriService.class));
            WifiUploadServer.getInstance(context);
            AppConfig.init("YOUR_APP_SECRET",
                    "com.television.enthusiasts", buildVersion, buildNumber,
                    BuildInfo.DEFAULT_DECODER, "release");
            TimeFormat.init(context);
            ApiClient.getInstance().initWithRewriter(context);

            SettingsRepository.getInstance().init(context);
            SettingsManager.getInstance().initStores(context);
            // initThirdPartySdks also returns early outside the main process, so a secondary
            // process of a non-promote channel runs this block without crash reporting or Umeng.
            initThirdPartySdks();

            ServerBootstrap.getInstance().start(getApplicationContext());
            // Test mode is cleared before TvSDKLogger.init reads AppState.inTestMode, so the
            // logger always starts with false.
            AppState.setInTestMode(false);
            ProgramRepository.getInstance().initDiskCache(context);
            TvSDKLogger.init(context, AppState.inTestMode);
            UrlHasher.getInstance().init();
            SpeedMonitor.start(context);
            AppRestartHelper.resetDebugClickCount();
            AndroidLogcatSetup.init(context);
        }
    }

    public final void initUmeng(final Context context) {
        // preInit runs on the caller's thread, while the full init and push registration move to a
        // background thread. Any Throwable from UMConfigure.init is swallowed so push registration
        // is still attempted.
        UMConfigure.setLogEnabled(false);
        UMConfigure.preInit(context, "YOUR_UMENG_APPKEY", ChannelSettings.getMarketChannel());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    UMConfigure.init(context, "YOUR_UMENG_APPKEY",
                            ChannelSettings.getMarketChannel(), UMConfigure.DEVICE_TYPE_BOX, "YOUR_UMENG_MESSAGE_SECRET");
                } catch (Throwable ignored) {

                }

                PushAgent.getInstance(context).register(new UPushRegisterCallback() {
                    @Override
                    public void onSuccess(String deviceToken) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("result", true);
                        DataUploader.uploadUm(context, "um_push", map);
                        AppConfig.setPushDeviceToken(deviceToken);
                        PushAgent.getInstance(context).getTagManager().addTags(new TagManager.TCallBack() {
                            @Override
                            public void onMessage(boolean b, ITagManager.Result result) {
                                Log.i("TAG", "Push tag update result : " + b);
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

    public final void initCrashReport(Context context) {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Reports carry the market channel, and the false argument to initCrashReport turns the
        // SDK's debug mode off.
        strategy.setUploadProcess(true);
        strategy.setAppChannel(ChannelSettings.getMarketChannel());
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy);
    }

    public final void initThirdPartySdks() {
        if (!ProcessUtils.isMainProcess(getApplicationContext())) return;
        initCrashReport(this);
        initUmeng(this);
        SdkInitializer.init(this);
    }

    public void resetEquityKey(Context context) {
        // Clears "equity_key", which is a separate key from the "send_key" flag used by the static
        // helpers.
        new PreferenceStore(context, "equity").putBoolean("equity_key", false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal);
        DialogStack.show(new EquityDialog(
                new EquityDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        // The confirm order is reset key, initialise, set "send_key" true, launch
                        // the splash, then finish, so back navigation does not return to this
                        // dialog.
                        resetEquityKey(EquityActivity.this);
                        initSdks(EquityActivity.this);
                        setEquityKeySent(EquityActivity.this, true);
                        Intent intent = new Intent(EquityActivity.this, SSSplashActivity.class);
                        startActivity(intent);
                        EquityActivity.this.finish();
                    }

                    @Override
                    public void onCancel() {
                        EquityActivity.this.finish();
                    }
                }), getSupportFragmentManager(), "EquityDialog");
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    @Override
    public void onStart() {
        super.onStart();

    }


}
