package com.qy.kktv.miaokan.ui.act;

import com.app.live.utils.ChannelHistory;
import com.app.live.utils.TaskRunner;
import com.quatetec.tvsdk.plugin.PluginManager;

import fenlaRa.O0o0ou16fO0o0ou37bu16f.oOooOu119oOooOu1051u119.OoOou192OoOou924u192.ProgramRepository;
import com.qy.kktv.miaokan.StarrySkyLiveApplication;

import app.tv.live.settings.SettingsManager;
import app.AppContext.module.popup.PopupAdManager;
import app.main.tv.ad.AdRepository;
import app.main.tv.ad.RightAdManager;
import app.main.tv.ad.ScreenAdManager;
import com.app.live.utils.AdManager;
import app.core.ui.dialog.DialogStack;

/**
 * The app's Application, started as a new process each test: Robolectric keeps static singletons
 * between tests, so the ones that hold the last test's stores, threads, plugin, program guide, ads and
 * dialog stack are dropped first.
 */
public class LiveTestApp extends StarrySkyLiveApplication {
    @Override
    public void onCreate() {
        SettingsManager.instance = new SettingsManager();
        ChannelHistory.instance = null;
        TaskRunner.instance = null;
        PluginManager.invoker = null;
        ProgramRepository.instance = null;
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
        super.onCreate();
    }
}
