/*
 * Plays one video URL inside a caller-supplied FrameLayout with an IjkMediaPlayer drawn on a
 * translucent SurfaceView that the singleton creates once and reuses. startPlayback records the
 * container and URL and adds the surface, but the player is built only once the surface exists, in
 * its holder callback or at once when a reused surface is already valid. When preparation finishes
 * the player starts, and 400 ms later updateVideoLayout resizes the surface to the video's aspect
 * ratio and blacks out the container. release tears all of this down and clears the singleton.
 */
package com.app.live.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoPlayerManager {

    public static VideoPlayerManager instance;

    /**
     * Replaced by a new player each time the surface callback runs; null after release.
     */
    public IjkMediaPlayer mediaPlayer;
    public SurfaceView surfaceView;
    public FrameLayout container;
    /**
     * URL of the latest request; the surface callback reads it when it fires, not when it was
     * built.
     */
    public String url;
    /**
     * Filled by updateVideoLayout; stays zero while the player reports no size.
     */
    public int videoWidth;
    public int videoHeight;

    /**
     * Also called with null a second after a request with no container or URL, and with the
     * current player when building the player throws.
     */
    public IMediaPlayer.OnCompletionListener completionListener = null;
    public IMediaPlayer.OnInfoListener infoListener = null;
    public IMediaPlayer.OnPreparedListener preparedListener = null;

    public VideoPlayerManager() {
    }

    public static VideoPlayerManager getInstance() {
        if (instance == null) {
            synchronized (VideoPlayerManager.class) {
                if (instance == null) {
                    instance = new VideoPlayerManager();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized on this manager, but the player is built later inside the surface callback,
     * which does not take this lock.
     */
    public synchronized void startPlayback(FrameLayout parentView, final String videoUrl) {
        this.container = parentView;
        // Returns when the same URL is already playing; the container was still replaced on the
        // line above, so later layout work targets the new container.
        if (TextUtils.equals(videoUrl, this.url) && this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            return ;
        }

        // The listener is read when the delayed task runs, so setting or clearing it within that
        // second changes what fires.
        if (this.container == null || TextUtils.isEmpty(videoUrl)) {
            // Nothing to play: report completion after a short delay
            TaskRunner.getInstance().getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(VideoPlayerManager.this.completionListener != null) {
                        VideoPlayerManager.this.completionListener.onCompletion(null);
                    }
                }
            }, 1000);
            return;
        }

        parentView.setBackgroundColor(Color.TRANSPARENT);
        if (!TextUtils.equals(videoUrl, this.url)) {
            this.url = videoUrl;
        }
        Context context = this.container.getContext();
        // Remembered before the surface is created, because the holder callback is only registered
        // for a fresh surface.
        boolean newSurface = this.surfaceView == null;
        if (this.surfaceView == null) {
            this.surfaceView = new SurfaceView(context);
            this.surfaceView.setZOrderOnTop(true);
            this.surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
            surfaceView.setFocusable(false);
            surfaceView.setFocusableInTouchMode(false);
            surfaceView.setClickable(false);

            // The container is emptied and the surface starts at 1×1 pixels in the top-left
            // corner, so nothing shows until updateVideoLayout sizes it.
            this.container.removeAllViews();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(1, 1);
            params.gravity = Gravity.TOP | Gravity.START;
            surfaceView.setZOrderOnTop(true);
            surfaceView.setZOrderMediaOverlay(true);
            this.container.addView(surfaceView, params);
        }

        surfaceView.setVisibility(View.VISIBLE);
        // Built on every call but registered only once; it reaches state through the outer
        // instance, so a callback registered earlier still uses the current url and listeners.
        SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    if (surfaceView == null) {
                        return;
                    }
                    if (container.getVisibility() != View.VISIBLE) {
                        container.setVisibility(View.VISIBLE);
                    }
                    surfaceView.setVisibility(View.VISIBLE);

                    // Any earlier player is stopped, reset and released before a new one takes the
                    // field.
                    if (VideoPlayerManager.this.mediaPlayer != null) {
                        VideoPlayerManager.this.mediaPlayer.stop();
                        VideoPlayerManager.this.mediaPlayer.reset();
                        VideoPlayerManager.this.mediaPlayer.release();
                    }

                    VideoPlayerManager.this.mediaPlayer = new IjkMediaPlayer();
                    VideoPlayerManager.this.mediaPlayer.setDataSource(VideoPlayerManager.this.url);
                    VideoPlayerManager.this.mediaPlayer.setLooping(false);

                    VideoPlayerManager.this.mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(final IMediaPlayer player) {
                            // Layout waits 400 ms on the main handler and uses the player passed
                            // in, which is the one that was prepared.
                            TaskRunner.getInstance().getMainHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    VideoPlayerManager.this.updateVideoLayout(player);
                                }
                            }, 400);
                            // Starts only if not already playing, setting the display again first.
                            if (!VideoPlayerManager.this.mediaPlayer.isPlaying()) {
                                VideoPlayerManager.this.mediaPlayer.setDisplay(VideoPlayerManager.this.surfaceView.getHolder());
                                VideoPlayerManager.this.mediaPlayer.start();
                            }
                            if (VideoPlayerManager.this.preparedListener != null) {
                                VideoPlayerManager.this.preparedListener.onPrepared(player);
                            }
                        }
                    });

                    // Completion and info listeners are copied onto the player here, so setting
                    // them later does not reach this player; the prepared listener is read when
                    // preparation finishes.
                    VideoPlayerManager.this.mediaPlayer.setOnCompletionListener(VideoPlayerManager.this.completionListener);
                    VideoPlayerManager.this.mediaPlayer.setOnInfoListener(VideoPlayerManager.this.infoListener);
                    VideoPlayerManager.this.mediaPlayer.setDisplay(VideoPlayerManager.this.surfaceView.getHolder());
                    VideoPlayerManager.this.mediaPlayer.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure anywhere above is reported as completion, passing whatever player
                    // the field holds at that moment.
                    if (VideoPlayerManager.this.completionListener != null) {
                        VideoPlayerManager.this.completionListener.onCompletion(VideoPlayerManager.this.mediaPlayer);
                    }
                }
            }
            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }
            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        };
        // A fresh surface waits for surfaceCreated; a reused surface that is already valid builds
        // the player at once; a reused one not yet valid relies on the callback registered when it
        // was created. Every later surfaceCreated from that holder rebuilds the player from
        // scratch.
        if (newSurface) {
            surfaceView.getHolder().addCallback(callback);
        } else if (surfaceView.getHolder().getSurface().isValid()) {
            callback.surfaceCreated(surfaceView.getHolder());
        }
    }

    // Scales the surface to fit the container while keeping the video's aspect ratio
    public final void updateVideoLayout(IMediaPlayer player) {
        // After release surfaceView is null, so a delayed layout task arriving then does nothing.
        if (player == null || surfaceView == null || container == null) {
            return;
        }
        try {
            videoWidth = player.getVideoWidth(surfaceView.getContext());
            videoHeight = player.getVideoHeight(surfaceView.getContext());

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
            if (params == null) {
                return;
            }

            // Gravity is changed on the surface's own params object before the size check, so it
            // stays even on the early return, though only setLayoutParams below requests a new
            // layout.
            params.gravity = Gravity.CENTER;

            // With no reported size the surface keeps its current size, 1×1 right after
            // startPlayback.
            if (videoWidth == 0 || videoHeight == 0) {
                return;
            }

            int containerHeight = container.getHeight();
            // The smaller ratio fits the whole frame: a 1280×720 video in a 1080×1920 container
            // gives min(0.84375, 2.67) = 0.84375, so the surface becomes 1080×608.
            float scale = Math.min(1.0f * container.getWidth() / videoWidth, 1.0f * containerHeight / videoHeight);
            params.width = Math.round(videoWidth * scale);
            params.height = Math.round(videoHeight * scale);
            surfaceView.setLayoutParams(params);
            // Posted so the black fill follows the resize; until then the container stays
            // transparent as set in startPlayback.
            container.post(new Runnable() {
                @Override
                public void run() {
                    container.setBackgroundColor(Color.BLACK);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops and releases the player, detaches the surface and empties the container, then clears
     * the completion and prepared listeners; the info listener and url stay set.
     */
    public void release() {
        if (this.mediaPlayer != null) {
            try {
                this.mediaPlayer.stop();
                this.mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.mediaPlayer = null;
        }

        try {
            if (this.surfaceView != null && this.surfaceView.getParent() instanceof ViewGroup) {
                ((ViewGroup) this.surfaceView.getParent()).removeView(this.surfaceView);
            }
            this.surfaceView = null;

            if (this.container != null) {
                container.removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.completionListener = null;
        this.preparedListener = null;
        // Clearing the singleton makes the next getInstance build a new manager; references to
        // this one keep a manager without player or surface.
        instance = null;
    }

    public void setCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        this.completionListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        this.infoListener = listener;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        this.preparedListener = listener;
    }
}
