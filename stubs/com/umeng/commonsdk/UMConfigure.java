package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng's SDK configuration (not served by any registry here): keeps the settings it
 * is given and logs them; it talks to no server.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_BOX = 2;

    public static boolean logEnabled;
    public static String appKey;
    public static String channel;
    public static boolean initialized;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void preInit(Context context, String key, String marketChannel) {
        appKey = key;
        channel = marketChannel;
    }

    public static void init(Context context, String key, String marketChannel, int deviceType, String pushSecret) {
        preInit(context, key, marketChannel);
        initialized = true;
        Log.i("UMConfigure", "init " + key + " channel " + marketChannel + " device type " + deviceType);
    }
}
