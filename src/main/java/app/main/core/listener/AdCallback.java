package app.main.core.listener;

import android.view.KeyEvent;

/**
 * Receives the keys that close a popup ad and belong to the screen behind it.
 */
public interface AdCallback {
    void onKey(int keyCode, KeyEvent event);
}
