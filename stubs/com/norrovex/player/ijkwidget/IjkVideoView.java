/*
 * A stand-in for the player widget com.norrovex.player.ijkwidget.IjkVideoView (a module of the
 * maker's that wraps ijkplayer and is not in the tree), with only the members this tree calls. It
 * is a FrameLayout holding a SurfaceView and one tv.danmaku.ijk.media.player.IjkMediaPlayer (the
 * stand-in player of stubs/tv/danmaku), to which it hands the address and from which it forwards
 * the events.
 */
package com.norrovex.player.ijkwidget;

import android.content.Context;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.Map;

import player.AppContext.media.widget.VideoPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkVideoView extends FrameLayout {
    private IjkMediaPlayer player;
    private SurfaceView surface;
    private int decoder;
    private int scaleMode;
    private boolean autoPlay;
    private VideoPlayer.RenderCallback renderCallback;
    private IMediaPlayer.OnPreparedListener preparedListener;
    private IMediaPlayer.OnInfoListener infoListener;
    private IMediaPlayer.OnCompletionListener completionListener;
    private IMediaPlayer.OnErrorListener errorListener;
    private IMediaPlayer.OnSeekCompleteListener seekCompleteListener;

    public IjkVideoView(Context context) {
        super(context);
    }

    /**
     * decoder: the decoder asked for (0 system, 1 hardware, 2 software), which getCurrentPlayer
     * reports; scaleMode: how the picture fits the view; autoPlay: start as soon as prepared. The
     * widget's fifth option is not used by this stand-in.
     */
    public void initVideoView(Context context, int decoder, int scaleMode, boolean autoPlay, boolean option) {
        this.decoder = decoder;
        this.scaleMode = scaleMode;
        this.autoPlay = autoPlay;
        surface = new SurfaceView(context);
        surface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (renderCallback != null) {
                    renderCallback.onSurfaceCreated();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (renderCallback != null) {
                    renderCallback.onSurfaceDestroyed();
                }
            }
        });
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** Drops the current player and prepares a new one on path with the given decoder. */
    public void setVideoPath(String path, Map<String, String> headers, int decoder) {
        releasePlayer();
        this.decoder = decoder;
        final IjkMediaPlayer mp = new IjkMediaPlayer();
        player = mp;
        mp.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer p) {
                if (autoPlay) {
                    p.start();
                }
                if (preparedListener != null) {
                    preparedListener.onPrepared(p);
                }
            }
        });
        mp.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer p, int what, int extra) {
                return infoListener != null && infoListener.onInfo(p, what, extra);
            }
        });
        mp.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer p) {
                if (completionListener != null) {
                    completionListener.onCompletion(p);
                }
            }
        });
        mp.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer p, int what, int extra) {
                return errorListener != null && errorListener.onError(p, what, extra);
            }
        });
        mp.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer p) {
                if (seekCompleteListener != null) {
                    seekCompleteListener.onSeekComplete(p);
                }
            }
        });
        try {
            mp.setDataSource(path, headers);
            if (surface != null) {
                mp.setDisplay(surface.getHolder());
            }
            mp.prepareAsync();
        } catch (IOException e) {
            if (errorListener != null) {
                errorListener.onError(mp, IMediaPlayer.MEDIA_ERROR_UNKNOWN, IMediaPlayer.MEDIA_ERROR_IO);
            }
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void start() {
        if (player != null) {
            player.start();
        }
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public void stopPlayback() {
        releasePlayer();
    }

    public void seekTo(int position) {
        if (player != null) {
            player.seekTo(position);
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public int getCurrentPosition() {
        return player == null ? 0 : (int) player.getCurrentPosition();
    }

    /** The decoder the current (or next) player uses: 0 system, 1 hardware, 2 software. */
    public int getCurrentPlayer() {
        return decoder;
    }

    public void setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
        requestLayout();
    }

    public void setOnRenderCallback(VideoPlayer.RenderCallback callback) {
        this.renderCallback = callback;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        this.infoListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        this.completionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        this.errorListener = listener;
    }

    public void setOnSeekComplete(IMediaPlayer.OnSeekCompleteListener listener) {
        this.seekCompleteListener = listener;
    }
}
