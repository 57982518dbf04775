/*
 * Callback with one method that passes a new boolean state to the listener.
 */
package tv.live.data.listener;

public interface ChangeListener {
    void onStateChanged(boolean state);
}
