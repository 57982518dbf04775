/*
 * Declares low-level engine operations: opening a URL with headers, buffering and volume settings,
 * start, pause, seek in milliseconds, reset and release, plus several query methods that return
 * nothing.
 */
package app.core.media.playback;

import java.util.Map;

public interface PlayerEngine {
    void openUrl(String url, Map<String,String> headers);
    void setHeaders(Map<String,String> headers);
    void enableHardwareDecoding();
    void isAvailable();
    void stopBuffering();
    void setDataSourceUrl();
    void getPlaybackState();
    void resetListener();
    void setBufferMillis(int bufferMillis);
    void setVolume(int volume);
    void start();
    void getStreamIndex();
    void reset();
    void getPlayPosition();
    void getBufferPercent();
    void seekTo(int millis);
    void releasePlayer();
    void pause();

}
