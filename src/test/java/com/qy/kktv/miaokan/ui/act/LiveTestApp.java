package com.qy.kktv.miaokan.ui.act;

import android.app.Application;

import com.app.live.utils.ChannelHistory;
import com.app.live.utils.ChannelSettings;
import com.app.live.utils.TimeFormat;
import com.norrovex.uicompat.UICompatManager;

import app.common.base.ContextHolder;
import app.tv.live.settings.SettingsManager;
import fenlaRa.O0o0ou16fO0o0ou37bu16f.oOooOu119oOooOu1051u119.OoOou192OoOou924u192.ProgramRepository;
import fenlaRa.O0o0ou16fO0o0ou37bu16f.oOooOu119oOooOu1051u119.OoOou192OoOou924u192.SpeedMonitor;
import sdk.AppContext.core.http.ApiClient;

/** The start-up steps of the app's Application (not in the build yet) that the player screen rests on. */
public class LiveTestApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Each test starts as a new process: no settings or history kept from the one before.
        SettingsManager.instance = new SettingsManager();
        ChannelHistory.instance = null;
        ContextHolder.appContext = this;
        UICompatManager.init(this).useAutoScale();
        ChannelSettings.init(this, "com.television.enthusiasts", "5.0.2.01", 50201, "default", "release", "", "");
        TimeFormat.init(this);
        ApiClient.getInstance().initWithRewriter(this);
        SettingsManager.getInstance().initStores(this);
        ProgramRepository.getInstance().initDiskCache(this);
        SpeedMonitor.start(this);
    }
}
