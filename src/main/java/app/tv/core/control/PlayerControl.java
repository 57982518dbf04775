package app.tv.core.control;

import java.util.Map;

/**
 * The calls the playback plugin makes on the app's player: the address to open and the playback
 * controls. seekTo and setBufferMillis take milliseconds; every method returns void.
 */
public interface PlayerControl {
    void openUrl(String url, Map<String, String> headers);
    void stopPlayback();
    void isAvailable();
    void prepare();
    void getBufferPercent();
    void getPlayPosition();
    void getStreamIndex();
    void enableHardwareDecoding();
    void setDataSourceUrl();
    void setHeaders(Map<String, String> headers);
    void getPlaybackState();
    void stopBuffering();
    void start();
    void pause();
    void setBufferMillis(int millis);
    void releasePlayer();
    void setVolume(int volume);
    void seekTo(int positionMillis);
}
