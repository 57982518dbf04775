/*
 * A stand-in for ijkplayer's tv.danmaku.ijk.media.player.IMediaPlayer (ijkplayer-java, which the
 * registry does not serve), with only the members this tree calls. IjkMediaPlayer beside it is the
 * stand-in player behind it.
 */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

/**
 * A media player: a data source, asynchronous prepare, start/pause/stop and listeners for its
 * events. Listener calls arrive on the main thread.
 */
public interface IMediaPlayer {
    /** Info: the first video frame has been drawn. */
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    /** Info: playback stalls while data is fetched. */
    int MEDIA_INFO_BUFFERING_START = 701;
    /** Info: data arrives again after a stall. */
    int MEDIA_INFO_BUFFERING_END = 702;
    int MEDIA_ERROR_UNKNOWN = 1;
    int MEDIA_ERROR_IO = -1004;

    void setDataSource(String path) throws IOException;

    void setDataSource(String path, Map<String, String> headers) throws IOException;

    void setDisplay(SurfaceHolder holder);

    void prepareAsync();

    void start();

    void pause();

    void stop();

    void reset();

    void release();

    boolean isPlaying();

    void seekTo(long msec);

    long getCurrentPosition();

    void setLooping(boolean looping);

    int getVideoWidth(Context context);

    int getVideoHeight(Context context);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }
}
