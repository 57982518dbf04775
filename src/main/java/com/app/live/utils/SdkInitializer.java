/*
 * init accepts a Context and has an empty body.
 */
package com.app.live.utils;

import android.content.Context;

public class SdkInitializer {
    public static void init(Context context) {

    }
}
