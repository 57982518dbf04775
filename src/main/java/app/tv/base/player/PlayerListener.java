package app.tv.base.player;

/**
 * A player registered with UserSession.registerPlayer; paused when the login changes.
 */
public interface PlayerListener {

    void setPaused(boolean paused);
}
