package app.core.base.player;

/**
 * Told when a catch-up QR panel closed itself after a scan; true when it closed.
 */
public interface PlayerListener {
    void onClosed(boolean closed);
}
