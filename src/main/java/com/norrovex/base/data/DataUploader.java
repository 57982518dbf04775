package com.norrovex.base.data;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Uploads the app's statistics events: each goes to the analytics agent with its values (none
 * when the map is null).
 */
public class DataUploader {

    public static void uploadUm(Context context, String event, Map<String, Object> values) {
        if (context == null || event == null) {
            return;
        }
        MobclickAgent.onEventObject(context, event, values == null ? new HashMap<String, Object>() : values);
    }

    /**
     * The form the one-off equity report uses; it is handed over like any other event.
     */
    public static void uploadUm(Context context, String event, Map<String, Object> values, boolean once) {
        uploadUm(context, event, values);
    }
}
