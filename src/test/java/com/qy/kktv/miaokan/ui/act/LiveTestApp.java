package com.qy.kktv.miaokan.ui.act;

import android.content.Context;

import com.app.live.utils.ChannelHistory;
import com.app.live.utils.RegionHelper;
import com.app.live.utils.RemoteConfigManager;
import com.app.live.utils.TaskRunner;
import com.app.live.utils.TimeFormat;
import app.main.core.base.helper.AppointmentManager;
import com.quatetec.tvsdk.plugin.PluginManager;

import fenlaRa.O0o0ou16fO0o0ou37bu16f.oOooOu119oOooOu1051u119.OoOou192OoOou924u192.ProgramRepository;
import com.qy.kktv.miaokan.StarrySkyLiveApplication;

import app.main.core.base.helper.TipManager;
import app.main.core.base.helper.TipScheduler;
import app.tv.live.settings.SettingsManager;
import tv.live.app.trywatch.TryWatchManager;
import app.AppContext.module.popup.PopupAdManager;
import app.main.tv.ad.AdRepository;
import app.main.tv.ad.RightAdManager;
import app.main.tv.ad.ScreenAdManager;
import com.app.live.utils.AdManager;
import app.core.ui.dialog.DialogStack;
import app.sdk.login.websocket.WebSocketManager;
import app.tv.base.user.UserSession;
import app.live.core.upload.WifiUploadServer;

/**
 * The app's Application, started as a new process each test: Robolectric keeps static singletons
 * between tests, so the ones that hold the last test's clock, stores, threads, plugin, program guide, trials, tutorial
 * tips, reservations, start-up switches, region, ads, dialog stack, user session, push socket and self-built
 * channels are dropped first.
 */
public class LiveTestApp extends StarrySkyLiveApplication {
    @Override
    public void onCreate() {
        TimeFormat.instance = new TimeFormat();
        SettingsManager.instance = new SettingsManager();
        ChannelHistory.instance = null;
        TaskRunner.instance = null;
        PluginManager.invoker = null;
        ProgramRepository.instance = null;
        TryWatchManager.instance = null;
        TipManager.instance = null;
        TipScheduler.getInstance().pendingAction = null;
        TipScheduler.getInstance().quietUntilMillis = 0;
        AppointmentManager.instance = null;
        RemoteConfigManager.instance = null;
        RegionHelper.regionEntities = null;
        RegionHelper.province = RegionHelper.selectedCode = RegionHelper.selectedParentCode = "";
        PopupAdManager.instance = null;
        PopupAdManager.popupPage = "";
        AdRepository.instance = null;
        RightAdManager.instance = null;
        ScreenAdManager.instance = null;
        AdManager.instance = null;
        DialogStack.dialogs.clear();
        DialogStack.currentDialog = DialogStack.previousDialog = null;
        DialogStack.mainContent = null;
        DialogStack.showing = false;
        // the user session reads this test's stores afresh and forgets the last test's login QR
        // listener (a view of that test's screen); the push socket connects anew
        UserSession.getInstance().dateGrid = null;
        UserSession.getInstance().userInfo = null;
        UserSession.getInstance().playbackSource = null;
        WebSocketManager.instance = null;
        if (WifiUploadServer.instance != null) {
            WifiUploadServer.instance.stopUploadServer();
            WifiUploadServer.instance = null;
        }
        super.onCreate();
        // the user has seen the tutorial tips and switched them off; the tips' own test starts afresh
        tips(this, 3, false);
    }

    public static void tips(Context context, int seen, boolean on) {
        SettingsManager.getInstance().getLiveConfig(context).putInt("key_tipcount_OK", seen);
        SettingsManager.getInstance().getLiveConfig(context).putInt("key_tipcount_MENU", seen);
        SettingsManager.getInstance().getLiveConfig(context).putInt("key_tipcount_TS", seen);
        SettingsManager.getInstance().getLiveConfig(context).putInt("key_tipcount_Collect", seen);
        TipManager.getInstance(context).setTipSwitch(on);
    }
}
