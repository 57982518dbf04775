package com.uc.crashsdk.export;

import android.os.Bundle;

/**
 * Stand-in for the crash SDK's API (not served by any registry here): keeps the custom info it is
 * given; it collects and sends no crash.
 */
public class CrashApi {
    public static final CrashApi instance = new CrashApi();

    public final Bundle customInfo = new Bundle();

    public static CrashApi getInstance() {
        return instance;
    }

    public void updateCustomInfo(Bundle info) {
        customInfo.putAll(info);
    }
}
