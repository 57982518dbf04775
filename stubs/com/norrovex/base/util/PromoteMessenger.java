package com.norrovex.base.util;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the partner-promotion messenger, whose service is outside the project and can't
 * be had: it logs the request and sends nothing.
 */
public class PromoteMessenger {
    public static void send(Context context) {
        Log.i("PromoteMessenger", "no promotion service: nothing sent for " + context.getPackageName());
    }
}
