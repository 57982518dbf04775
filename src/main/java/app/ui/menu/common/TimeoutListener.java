package app.ui.menu.common;

/**
 * Told by the menu idle timer when the interval has passed without activity.
 */
public abstract class TimeoutListener {

    /**
     * The timeout is handed on only while this is true.
     */
    public boolean enabled = true;

    public abstract void onTimeout();
}
