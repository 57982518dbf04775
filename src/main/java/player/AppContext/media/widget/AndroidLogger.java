/*
 * Static helpers that read JVM heap figures from Runtime and the full display size in pixels from
 * the window manager; getRealMetrics counts areas taken by system bars. Used and available memory
 * are derived from the three Runtime readings.
 */
package player.AppContext.media.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class AndroidLogger {
    public static long getUsedMemory() {
        return getTotalMemory() - getFreeMemory();
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm.widthPixels;
    }

    public static long getTotalMemory() {
        return Runtime.getRuntime().totalMemory();
    }

    public static long getMaxMemory() {
        return Runtime.getRuntime().maxMemory();
    }

    /**
     * Max minus used, which counts heap not yet claimed: max 256 MB, total 64 MB, free 16 MB gives
     * used 48 MB and 208 MB available.
     */
    public static long getAvailableMemory() {
        return getMaxMemory() - getUsedMemory();
    }

    public static long getFreeMemory() {
        return Runtime.getRuntime().freeMemory();
    }
}
