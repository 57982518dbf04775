/*
 * Wraps an IjkVideoView built on the application context, forwarding playback calls to it and
 * relaying its events to listener fields the caller sets. The constructor installs one adapter per
 * event through setupListeners; each adapter reads its field when the event fires, so a setter
 * works whether called before or after playback starts, and a null field drops the event.
 * Preparation always starts playback before notifying, and an error always stops playback first.
 * Aspect-ratio settings pass through toScaleMode before reaching the view.
 */
package player.AppContext.media.widget;

import android.content.Context;
import android.view.View;

import com.norrovex.player.ijkwidget.IjkVideoView;

import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoPlayer {
    public final IjkVideoView videoView;
    public CompletionListener completionListener;
    public InfoListener infoListener;
    /**
     * Despite the interface name, this receives error events.
     */
    public StatsListener errorListener;
    public SeekCompleteListener seekCompleteListener;
    public StateListener preparedListener;
    /**
     * Unlike the other listeners, this one is handed to the view directly, not relayed through an
     * adapter.
     */
    public IMediaPlayer.OnBufferingUpdateListener bufferingListener;
    public RenderCallback renderCallback;

    /**
     * context must be non-null, since getApplicationContext is called on it right away.
     */
    public VideoPlayer(Context context, int decoder, int aspectRatio, boolean autoPlay) {
        // This assigns the parameter, so the view below is built on the application context
        // rather than the caller's.
        context = context.getApplicationContext();

        this.videoView = new IjkVideoView(context);
        this.videoView.initVideoView(context, decoder, toScaleMode(aspectRatio), autoPlay, false);

        setupListeners();
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public int getCurrentPlayer() {
        return videoView.getCurrentPlayer();
    }

    public View getView() {
        return videoView;
    }

    /**
     * Each adapter checks its field on every event, so listeners can be swapped or cleared at any
     * time without touching the view again.
     */
    public final void setupListeners() {
        videoView.setOnRenderCallback(new RenderCallback() {
            @Override
            public void onSurfaceCreated() {
                if (renderCallback != null) {
                    renderCallback.onSurfaceCreated();
                }
            }

            @Override
            public void onSurfaceDestroyed() {
                if (renderCallback != null) {
                    renderCallback.onSurfaceDestroyed();
                }
            }
        });
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                // Playback starts as soon as preparation ends, before and regardless of any caller
                // listener.
                videoView.start();
                if (preparedListener != null) {
                    preparedListener.onPrepared(iMediaPlayer);
                }
            }
        });

        videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                if (infoListener != null) {
                    // The caller's result goes back to the view; with no listener the event is
                    // reported as unhandled.
                    return infoListener.onInfo(iMediaPlayer, what, extra);
                }

                return false;
            }
        });

        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                if (completionListener != null) {
                    completionListener.onCompletion(iMediaPlayer);
                }
            }
        });

        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                // Playback is stopped before the caller hears of the error, so the listener sees
                // an already-stopped view.
                videoView.stopPlayback();
                if (errorListener != null) {
                    return errorListener.onError(iMediaPlayer, what, extra);
                }

                return false;
            }
        });

        videoView.setOnSeekComplete(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer iMediaPlayer) {
                if (seekCompleteListener != null) {
                    seekCompleteListener.onSeekComplete(iMediaPlayer);
                }
            }
        });
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public void pause() {
        videoView.pause();
    }

    public void setVideoPath(String videoPath, Map<String, String> headers, int retry) {
        // headers and retry are passed to the view unchanged.
        videoView.setVideoPath(videoPath, headers, retry);
    }

    public void seekTo(int position) {
        videoView.seekTo(position);
    }

    public void start() {
        videoView.start();
    }

    public void stopPlayback() {
        videoView.stopPlayback();
    }

    public void setAspectRatio(int aspectRatio) {
        videoView.setScaleMode(toScaleMode(aspectRatio));
    }

    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener updateListener) {
        this.bufferingListener = updateListener;
        // Setting null here clears the view's listener too, since the argument goes straight
        // through.
        videoView.setOnBufferingUpdateListener(updateListener);
    }

    public void setOnCompletionListener(CompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public void setOnErrorListener(StatsListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setOnInfoListener(InfoListener infoListener) {
        this.infoListener = infoListener;
    }

    public void setOnPreparedListener(StateListener stateListener) {
        this.preparedListener = stateListener;
    }

    public void setOnSeekCompleteListener(SeekCompleteListener seekCompleteListener) {
        this.seekCompleteListener = seekCompleteListener;
    }

    // Maps the player's aspect-ratio setting to the scale mode of the video view.
    public final int toScaleMode(int aspectRatio) {

        // 0 keeps the measure specs (3), 1 fits inside (0), 2 forces 4:3 (5), 3 forces 16:9 (4);
        // any other value, negatives included, selects the automatic mode 6, which is also the
        // constructor path for unknown settings.
        switch (aspectRatio) {
            case 0:
                return 3;
            case 1:
                return 0;
            case 2:
                return 5;
            case 3:
                return 4;
            default:
                return 6;
        }
    }

    public interface RenderCallback {
        void onSurfaceCreated();

        void onSurfaceDestroyed();
    }

    public interface CompletionListener {
        void onCompletion(IMediaPlayer mediaPlayer);
    }

    public interface InfoListener {
        boolean onInfo(IMediaPlayer mediaPlayer, int arg1, int arg2);
    }

    public interface StatsListener {
        boolean onError(IMediaPlayer iMediaPlayer, int what, int extra);
    }

    public interface SeekCompleteListener {
        void onSeekComplete(IMediaPlayer iMediaPlayer);
    }

    public interface StateListener {
        void onPrepared(IMediaPlayer iMediaPlayer);
    }
}
