package com.qy.kktv.miaokan.ui.act;

import com.app.live.utils.ChannelHistory;
import com.app.live.utils.RegionHelper;
import com.app.live.utils.TaskRunner;
import com.quatetec.tvsdk.plugin.PluginManager;

import fenlaRa.O0o0ou16fO0o0ou37bu16f.oOooOu119oOooOu1051u119.OoOou192OoOou924u192.ProgramRepository;
import com.qy.kktv.miaokan.StarrySkyLiveApplication;

import app.core.ui.dialog.DialogStack;
import app.main.core.base.helper.TipManager;
import app.tv.live.settings.SettingsManager;

/**
 * The app's Application, started as a new process each test: Robolectric keeps static singletons
 * between tests, so the ones that hold the last test's stores, threads, plugin, program guide,
 * dialogs, tips and region are dropped first.
 */
public class LiveTestApp extends StarrySkyLiveApplication {
    @Override
    public void onCreate() {
        SettingsManager.instance = new SettingsManager();
        ChannelHistory.instance = null;
        TaskRunner.instance = null;
        PluginManager.invoker = null;
        ProgramRepository.instance = null;
        DialogStack.dialogs.clear();
        DialogStack.currentDialog = DialogStack.previousDialog = null;
        DialogStack.showing = false;
        TipManager.instance = null;
        RegionHelper.regionEntities = null;
        RegionHelper.province = RegionHelper.selectedCode = RegionHelper.selectedParentCode = "";
        super.onCreate();
    }
}
