package com.app.live.utils;

import android.content.Context;

/**
 * The app's clock: the current time, and the time and date texts of the program guide (GMT+8,
 * as DateUtils formats them).
 */
public class TimeFormat {

    public static TimeFormat instance = new TimeFormat();

    public static void init(Context context) {
        getInstance(context);
    }

    public static TimeFormat getInstance(Context context) {
        return instance;
    }

    public long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static String format(long millis) {
        return DateUtils.formatTime(millis, "HH:mm");
    }

    public static String formatDate(long millis) {
        return DateUtils.formatTime(millis, "yyyy-MM-dd");
    }
}
