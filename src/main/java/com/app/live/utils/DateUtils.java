/*
 * Date helpers fixed to GMT+08:00 and Locale.CHINA, each call building a new SimpleDateFormat.
 * getDayStart rounds a millisecond time down to midnight of its day in that zone, returning -1 on
 * failure.
 */
package com.app.live.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期处理工具
 */

public class DateUtils {

    public static long getDayStart(long j) {
        try {
            SimpleDateFormat createFormat = createFormat("yyyyMMdd");
            // Formatting to yyyyMMdd and parsing back drops the time of day; getDayStart(0) gives
            // -28800000, since 0 is 08:00 in that zone.
            return createFormat.parse(createFormat.format(new Date(j))).getTime();
        } catch (Throwable th) {
            return -1L;
        }
    }

    public static String formatTime(long j, String str) {
        return createFormat(str).format(new Date(j));
    }

    public static SimpleDateFormat createFormat(String str) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(str, Locale.CHINA);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return simpleDateFormat;
    }
}
