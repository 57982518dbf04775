/*
 * Declares the control surface for a media player: pause, stop, seek, reset and release, opening a
 * stream with headers, and data source or environment setup chosen by a primary flag and a media
 * path.
 */
package app.core.media.playback;

import java.util.Map;

public interface PlayerController {
    void pausePlayback();
    void release();
    void seekTo(long position);
    void stopPlayback();

    void clearSurface();
    void setHeaders(Map<String, String> rtPropStringMap);
    void refreshStatus();
    void reset();
    void onPreparing();
    void openStream(Map<String,String> headers, long rtPropLong);
    void onPlayStartWithTimeShiftCheck();
    void setStartPosition(int startPosition);
    void prepareAsync();
    void getPosition();
    void finishPlayer();

    void applyOptions(int state, boolean finished, boolean empty);

    void setDataSource(boolean isPrimary, String mediaPath);

    void setEnvironment(boolean isPrimary, boolean reload, String mediaPath);
}
