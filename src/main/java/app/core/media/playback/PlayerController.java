package app.core.media.playback;

import java.util.Map;

/**
 * Control contract for a player: lifecycle, source selection and seeking. Every method returns
 * void, so no result comes back through these calls.
 */
public interface PlayerController {
    void pausePlayback();
    void release();
    void seekToMillis(long position);
    void stopPlayback();

    void clearSurface();
    void setHeaders(Map<String, String> rtPropStringMap);
    void refreshStatus();
    void reset();
    void setup();
    void openStream(Map<String,String> headers, long rtPropLong);
    void configure();
    void setStartPosition(int startPosition);
    void prepareAsync();
    void getPosition();
    void finishPlayer();

    void applyState(int state, boolean finished, boolean empty);

    void setDataSource(boolean isPrimary, String mediaPath);

    void updateSource(boolean isPrimary, boolean reload, String mediaPath);
}
