package tv.base.common.util;

import com.app.live.utils.DateUtils;

/**
 * Dates as the personal centre shows them, e.g. the membership expiry.
 */
public class TimeUtil {

    /** The day of an epoch time in ms, "yyyy-MM-dd" (GMT+8, as DateUtils formats). */
    public static String formatTime(long millis) {
        return DateUtils.formatTime(millis, "yyyy-MM-dd");
    }
}
