/*
 * A stand-in for the player widget com.norrovex.player.ijkwidget.IjkVideoView (a module of the
 * maker's that wraps ijkplayer and is not in the tree), with only the members this tree calls. It
 * is a FrameLayout holding a SurfaceView and a MediaService (the stand-in beside it), which plays
 * the address on the surface and forwards the events.
 */
package com.norrovex.player.ijkwidget;

import android.content.Context;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.util.Map;

import player.AppContext.media.widget.VideoPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class IjkVideoView extends FrameLayout {
    private final MediaService service = new MediaService();
    private SurfaceView surface;
    private int decoder;
    private VideoPlayer.RenderCallback renderCallback;

    public IjkVideoView(Context context) {
        super(context);
    }

    /**
     * decoder: the decoder asked for (0 system, 1 hardware, 2 software), which getCurrentPlayer
     * reports; autoPlay: start as soon as prepared. The scale mode and the widget's fifth option
     * are not used by this stand-in.
     */
    public void initVideoView(Context context, int decoder, int scaleMode, boolean autoPlay, boolean option) {
        this.decoder = decoder;
        service.setAutoPlay(autoPlay);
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
        service.setDisplay(surface.getHolder());
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** Drops the current player and prepares a new one on path with the given decoder. */
    public void setVideoPath(String path, Map<String, String> headers, int decoder) {
        this.decoder = decoder;
        service.setVideoPath(path, headers);
    }

    public void start() {
        service.start();
    }

    public void pause() {
        service.pause();
    }

    public void stopPlayback() {
        service.stopPlayback();
    }

    public void seekTo(int position) {
        service.seekTo(position);
    }

    public boolean isPlaying() {
        return service.isPlaying();
    }

    public int getCurrentPosition() {
        return service.getCurrentPosition();
    }

    /** The decoder the current (or next) player uses: 0 system, 1 hardware, 2 software. */
    public int getCurrentPlayer() {
        return decoder;
    }

    /** The scale mode is not used by this stand-in (see initVideoView). */
    public void setScaleMode(int scaleMode) {
    }

    public void setOnRenderCallback(VideoPlayer.RenderCallback callback) {
        this.renderCallback = callback;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        service.setOnPreparedListener(listener);
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        service.setOnInfoListener(listener);
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        service.setOnCompletionListener(listener);
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        service.setOnErrorListener(listener);
    }

    public void setOnSeekComplete(IMediaPlayer.OnSeekCompleteListener listener) {
        service.setOnSeekCompleteListener(listener);
    }

    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
        service.setOnBufferingUpdateListener(listener);
    }
}
