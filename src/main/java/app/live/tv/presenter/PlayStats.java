package app.live.tv.presenter;

/**
 * Told by the live presenter when playback is prepared, paused (reset) or stopped, for play
 * statistics.
 */
public interface PlayStats {
    void reportPrepare();

    void reportPause();

    void reportStopped();
}
