package com.bytedance.boost_multidex;

import android.content.Context;

import androidx.multidex.MultiDex;

/**
 * Stand-in for BoostMultiDex (not served by any registry here): installs the secondary dex files
 * with androidx MultiDex.
 */
public class BoostMultiDex {

    public static void install(Context context) {
        MultiDex.install(context);
    }
}
