/*
 * Screen-width helpers that read the pixel width from the context's display metrics.
 */
package app.main.core.base.helper;

import android.content.Context;

public class ScreenUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isWiderThanTwoThirds(Context context, float widthPx) {
        // Integer arithmetic: a width of 1920 gives 1280, so 1300f returns true.
        return widthPx > getScreenWidth(context) * 2 / 3;
    }
}
