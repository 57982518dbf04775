/*
 * Keeps process-wide static feature flags and reads them through getters that consult
 * ChannelSettings.getEnvToggle. setInTestMode switches all flags, debug logging and the env toggle
 * together. exitApp shuts down the plugin manager, player flag, event reporting and channel stats
 * before ending the process.
 */
package com.app.live.utils;

import android.app.Activity;

import com.quatetec.tvsdk.plugin.PluginManager;
import app.common.base.ContextHolder;

import app.tv.core.channel.ChannelStats;

public class AppState {


    public static boolean pluginFlag = false;

    public static boolean surpriseAnimEnabled = true;

    public static boolean appForeground = false;

    public static boolean sdkReady = true;

    public static boolean exitPending = false;

    public static boolean vipEnabled = true;

    public static boolean inTestMode = false;

    public static boolean isSurpriseAnimEnabled() {
        // Returns false whenever the env toggle reports true. Otherwise it returns the stored
        // field. isVipEnabled and isSdkReady follow the same pattern.
        return !ChannelSettings.getEnvToggle(false) ? surpriseAnimEnabled : false;
    }

    public static boolean isAppForeground() {
        // Test mode short-circuits to true before the env toggle is read. The appForeground field
        // itself is not consulted here.
        if (inTestMode) {
            return true;
        }
        return ChannelSettings.getEnvToggle(false);
    }

    public static boolean isPluginFlag() {
        // Passes the field as the argument to getEnvToggle and returns whatever that yields. The
        // same holds for isAppForegroundFlag and isForegroundEnabled, which reads exitPending.
        return ChannelSettings.getEnvToggle(pluginFlag);
    }

    public static boolean isAppForegroundFlag() {
        return ChannelSettings.getEnvToggle(appForeground);
    }

    public static boolean isVipEnabled() {
        return !ChannelSettings.getEnvToggle(false) ? vipEnabled : false;
    }

    public static boolean isSdkReady() {
        return !ChannelSettings.getEnvToggle(false) ? sdkReady : false;
    }

    public static boolean isForegroundEnabled() {
        return ChannelSettings.getEnvToggle(exitPending);
    }


    public static void exitApp(Activity activity) {
        try {
            if (activity != null) {
                activity.finish();
            }


            // Teardown order is: finish the activity, release plugins, reset the player-launched
            // flag, flush reported events, close stats, then kill the process. A Throwable from
            // any step is swallowed and skips the later steps, including System.exit.
            PluginManager.unInit(ContextHolder.appContext);
            FeatureFlags2.setPlayerLaunched(false);
            EventReporter.getInstance().flush();
            ChannelStats.finishStats();

            System.exit(0);
        } catch (Throwable e) {
        }
    }

    // Switches every flag between its test-mode and normal value.
    public static void setInTestMode(boolean testMode) {
        // Set before the other flags so isAppForeground reflects the new mode at once.
        inTestMode = testMode;
        if (testMode) {
            // Test mode turns on plugin, foreground, exit-pending and debug logging, and turns off
            // SDK-ready, the surprise animation and VIP. The else branch restores the opposite
            // values.
            setPluginFlag(true);
            setSdkReady(false);
            setAppForeground(true);
            setSurpriseAnimEnabled(false);
            setExitPending(true);
            setVipEnabled(false);
            DebugLog.setEnabled(true);
        } else {
            setPluginFlag(false);
            setSdkReady(true);
            setAppForeground(false);
            setSurpriseAnimEnabled(true);
            setExitPending(false);
            setVipEnabled(true);
            DebugLog.setEnabled(false);
        }

        // The env toggle is updated last, after every field already holds its new value.
        ChannelSettings.setEnvToggle(testMode);
    }

    public static void setVipEnabled(boolean enabled) {
        vipEnabled = enabled;
    }

    public static void setPluginFlag(boolean enabled) {
        pluginFlag = enabled;
    }

    public static void setSurpriseAnimEnabled(boolean enabled) {
        surpriseAnimEnabled = enabled;
    }

    public static void setAppForeground(boolean enabled) {
        appForeground = enabled;
    }

    public static void setSdkReady(boolean enabled) {
        sdkReady = enabled;
    }

    public static void setExitPending(boolean enabled) {
        exitPending = enabled;
    }
}
