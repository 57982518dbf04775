package app.common.core.core.base;

import android.view.KeyEvent;

/**
 * Keys of the settings menus' value rows.
 */
public class KeyHelper {

    /**
     * The OK keys: a press may switch the stream or start a trial, so the rows are drawn again to
     * show the new state.
     */
    public static boolean isRefreshKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                || keyCode == KeyEvent.KEYCODE_ENTER
                || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER;
    }
}
