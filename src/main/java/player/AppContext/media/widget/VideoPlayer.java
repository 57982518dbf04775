package player.AppContext.media.widget;

import android.content.Context;
import android.view.View;

import com.norrovex.player.ijkwidget.IjkVideoView;

import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Wraps an IjkVideoView and forwards its callbacks to the public listener fields. Every forward
 * checks for null, so a listener can be set or cleared at any time.
 */
public class VideoPlayer {
    public final IjkVideoView context;
    public CompletionListener completionListener;
    public InfoListener dateGrid;
    public StatsListener dates;
    public SeekCompleteListener connected;
    public StateListener authorization;
    public IMediaPlayer.OnBufferingUpdateListener okTime;
    public RenderCallback context2;

    public VideoPlayer(Context context, int decoder, int aspectRatio, boolean autoPlay) {
        // This assigns the parameter, not the final field it shadows. The view below is therefore
        // built on the application context rather than the caller's.
        context = context.getApplicationContext();

        this.context = new IjkVideoView(context);
        // The aspect ratio goes through the same mapping here as in setAspectRatio, so both paths
        // give the view the same scale mode.
        this.context.initVideoView(context, decoder, toScaleMode(aspectRatio), autoPlay, false);

        // This must run after the view exists, because the view is where the forwarding callbacks
        // are registered.
        setupListeners();
    }

    public int getCurrentPosition() {
        return context.getCurrentPosition();
    }

    public int getCurrentPlayer() {
        return context.getCurrentPlayer();
    }

    public View getView() {
        return context;
    }

    public final void setupListeners() {
        context.setOnRenderCallback(new RenderCallback() {
            @Override
            public void onSurfaceCreated() {
                if (context2 != null) {
                    context2.onSurfaceCreated();
                }
            }

            @Override
            public void onSurfaceDestroyed() {
                if (context2 != null) {
                    context2.onSurfaceDestroyed();
                }
            }
        });
        context.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                // Playback is started on every prepare, before the listener runs. A listener that
                // pauses in onPrepared therefore wins.
                context.start();
                if (authorization != null) {
                    authorization.onPrepared(iMediaPlayer);
                }
            }
        });

        context.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
                if (dateGrid != null) {
                    return dateGrid.onInfo(iMediaPlayer, i, i1);
                }

                // With no listener set, the info event is reported as not handled.
                return false;
            }
        });

        context.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                if (completionListener != null) {
                    completionListener.onCompletion(iMediaPlayer);
                }
            }
        });

        context.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                // Playback is stopped on every error before the listener sees it. Without a
                // listener, false is returned.
                context.stopPlayback();
                if (dates != null) {
                    return dates.onError(iMediaPlayer, i, i1);
                }

                return false;
            }
        });

        context.setOnSeekComplete(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer iMediaPlayer) {
                if (connected != null) {
                    connected.onSeekComplete(iMediaPlayer);
                }
            }
        });
    }

    public boolean isPlaying() {
        return context.isPlaying();
    }

    public void pause() {
        context.pause();
    }

    public void setVideoPath(String videoPath, Map<String, String> headers, int retry) {
        context.setVideoPath(videoPath, headers, retry);
    }

    public void seekTo(int position) {
        context.seekTo(position);
    }

    public void start() {
        context.start();
    }

    public void stopPlayback() {
        context.stopPlayback();
    }

    public void setAspectRatio(int aspectRatio) {
        // The same mapping as the constructor is used here.
        context.setScaleMode(toScaleMode(aspectRatio));
    }

    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener updateListener) {
        this.okTime = updateListener;
        context.setOnBufferingUpdateListener(updateListener);
    }

    public void setOnCompletionListener(CompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public void setOnErrorListener(StatsListener dates) {
        this.dates = dates;
    }

    public void setOnInfoListener(InfoListener infoListener) {
        this.dateGrid = infoListener;
    }

    public void setOnPreparedListener(StateListener stateListener) {
        this.authorization = stateListener;
    }

    public void setOnSeekCompleteListener(SeekCompleteListener connected) {
        this.connected = connected;
    }

    // Maps the player's aspect-ratio setting to the scale mode of the video view.
    public final int toScaleMode(int aspectRatio) {

        // Mapping: 0 gives 3, 1 gives 0, 2 gives 5, 3 gives 4. Any other value, including
        // negatives, gives 6.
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
        boolean onError(IMediaPlayer iMediaPlayer, int i, int i1);
    }

    public interface SeekCompleteListener {
        void onSeekComplete(IMediaPlayer iMediaPlayer);
    }

    public interface StateListener {
        void onPrepared(IMediaPlayer iMediaPlayer);
    }
}
