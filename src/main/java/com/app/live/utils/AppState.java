package com.app.live.utils;

import android.app.Activity;

import com.quatetec.tvsdk.plugin.PluginManager;
import app.common.base.ContextHolder;

import app.tv.core.channel.ChannelStats;

public class AppState {


    public static boolean flagThree = false;

    public static boolean flagFour = true;

    public static boolean flagFive = false;

    public static boolean flagSix = true;

    public static boolean flagSeven = false;

    public static boolean vipEnabled = true;

    public static boolean inTestMode = false;

    public static boolean isSurpriseAnimEnabled() {
        return !ChannelSettings.getEnvToggle(false) ? flagFour : false;
    }

    public static boolean isAppForeground() {
        if (inTestMode) {
            return true;
        }
        return ChannelSettings.getEnvToggle(false);
    }

    public static boolean isPluginFlag() {
        return ChannelSettings.getEnvToggle(flagThree);
    }

    public static boolean isAppForegroundFlag() {
        return ChannelSettings.getEnvToggle(flagFive);
    }

    public static boolean isVipEnabled() {
        return !ChannelSettings.getEnvToggle(false) ? vipEnabled : false;
    }

    public static boolean isSdkReady() {
        return !ChannelSettings.getEnvToggle(false) ? flagSix : false;
    }

    public static boolean isForegroundEnabled() {
        return ChannelSettings.getEnvToggle(flagSeven);
    }


    public static void exitApp(Activity activity) {
        try {
            if (activity != null) {
                activity.finish();
            }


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
        inTestMode = testMode;
        if (testMode) {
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

        ChannelSettings.setEnvToggle(testMode);
    }

    public static void setVipEnabled(boolean enabled) {
        vipEnabled = enabled;
    }

    public static void setPluginFlag(boolean enabled) {
        flagThree = enabled;
    }

    public static void setSurpriseAnimEnabled(boolean enabled) {
        flagFour = enabled;
    }

    public static void setAppForeground(boolean enabled) {
        flagFive = enabled;
    }

    public static void setSdkReady(boolean enabled) {
        flagSix = enabled;
    }

    public static void setExitPending(boolean enabled) {
        flagSeven = enabled;
    }
}
