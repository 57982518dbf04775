package app.common.core.core.base;

import android.view.KeyEvent;

/**
 * Keys of the settings menus' value rows.
 */
public class KeyHelper {

    /**
     * The remote's refresh key, on which the rows are drawn again. Not OK: rows drawn again
     * between OK's down and up lose the press, so the pick never happens.
     */
    public static boolean isRefreshKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_REFRESH;
    }
}
