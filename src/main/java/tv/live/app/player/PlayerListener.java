package tv.live.app.player;

/**
 * Answer of a play-permission check: true when the stream may play.
 */
public interface PlayerListener {
    void onResult(boolean allowed);
}
