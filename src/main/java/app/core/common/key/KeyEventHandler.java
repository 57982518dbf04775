package app.core.common.key;

import android.view.KeyEvent;

/**
 * Takes a remote key that a tip overlay caught, so the key still acts on the screen under it.
 */
public interface KeyEventHandler {
    boolean handleKey(int keyCode, KeyEvent event);
}
