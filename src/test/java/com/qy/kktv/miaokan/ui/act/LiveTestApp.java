package com.qy.kktv.miaokan.ui.act;

import com.app.live.utils.ChannelHistory;
import com.app.live.utils.RegionHelper;
import com.app.live.utils.RemoteConfigManager;
import com.app.live.utils.TaskRunner;
import com.quatetec.tvsdk.plugin.PluginManager;

import fenlaRa.O0o0ou16fO0o0ou37bu16f.oOooOu119oOooOu1051u119.OoOou192OoOou924u192.ProgramRepository;
import com.qy.kktv.miaokan.StarrySkyLiveApplication;

import app.tv.live.settings.SettingsManager;

/**
 * The app's Application, started as a new process each test: Robolectric keeps static singletons
 * between tests, so the ones that hold the last test's stores, threads, plugin, program guide, start-up switches and region are dropped first.
 */
public class LiveTestApp extends StarrySkyLiveApplication {
    @Override
    public void onCreate() {
        SettingsManager.instance = new SettingsManager();
        ChannelHistory.instance = null;
        TaskRunner.instance = null;
        PluginManager.invoker = null;
        ProgramRepository.instance = null;
        RemoteConfigManager.instance = null;
        RegionHelper.regionEntities = null;
        RegionHelper.province = RegionHelper.selectedCode = RegionHelper.selectedParentCode = "";
        super.onCreate();
    }
}
