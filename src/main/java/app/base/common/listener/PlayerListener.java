package app.base.common.listener;

/**
 * Told when the other ad windows change, so a right-key ad can give way.
 */
public interface PlayerListener {
    void onRightAdStateChanged(boolean show);
}
