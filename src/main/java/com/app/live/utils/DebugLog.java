/*
 * Sends info-level Logcat messages only while a static switch is on; the switch starts off and is
 * flipped through setEnabled.
 */
package com.app.live.utils;

import android.util.Log;

public class DebugLog {

    public static boolean enabled;

    public static void log(String tag, String msg) {
        if (!enabled) {
            return;
        }
        Log.i(tag, msg);
    }

    public static void setEnabled(boolean open) {
        enabled = open;
    }
}
