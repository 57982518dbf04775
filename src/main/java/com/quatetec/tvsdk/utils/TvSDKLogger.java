package com.quatetec.tvsdk.utils;

import android.content.Context;
import android.util.Log;

/**
 * Log of the TV SDK (plugin loading). Writes to logcat under "TvSDK" once init has turned it on,
 * which the app does in test mode.
 */
public class TvSDKLogger {
    public static final String TAG = "TvSDK";
    public static boolean enabled;

    public static void init(Context context, boolean enable) {
        enabled = enable;
    }

    public static void i(String msg) {
        if (enabled) {
            Log.i(TAG, msg);
        }
    }
}
