package com.app.live.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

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

    /**
     * A count of seconds as at least two digits: 5 gives "05", 120 gives "120".
     */
    public static String formatSeconds(int seconds) {
        return String.format("%02d", seconds);
    }

    /**
     * Whether the clock's time of day (GMT+8) lies in one of the ranges, each "HH:mm-HH:mm" or
     * "HH:mm:ss-HH:mm:ss", both ends inclusive. A range whose end is before its start runs over
     * midnight. Entries that don't parse match nothing.
     */
    public static boolean isInTimeRange(List<String> ranges) {
        if (ranges == null || ranges.isEmpty()) {
            return false;
        }
        long now = instance.getCurrentTime();
        long second = (now - DateUtils.getDayStart(now)) / 1000;
        for (String range : ranges) {
            if (TextUtils.isEmpty(range)) {
                continue;
            }
            String[] ends = range.split("-");
            if (ends.length != 2) {
                continue;
            }
            int start = secondOfDay(ends[0]);
            int end = secondOfDay(ends[1]);
            if (start < 0 || end < 0) {
                continue;
            }
            boolean hit = start <= end ? second >= start && second <= end : second >= start || second <= end;
            if (hit) {
                return true;
            }
        }
        return false;
    }

    /**
     * "HH:mm" or "HH:mm:ss" as seconds since 00:00, or -1.
     */
    public static int secondOfDay(String text) {
        String[] parts = text.trim().split(":");
        if (parts.length < 2 || parts.length > 3) {
            return -1;
        }
        try {
            int hours = Integer.parseInt(parts[0].trim());
            int minutes = Integer.parseInt(parts[1].trim());
            int seconds = parts.length == 3 ? Integer.parseInt(parts[2].trim()) : 0;
            if (hours < 0 || hours > 24 || minutes < 0 || minutes > 59 || seconds < 0 || seconds > 59) {
                return -1;
            }
            return hours * 3600 + minutes * 60 + seconds;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
