/*
 * A stand-in for com.norrovex.player.ijkwidget.MediaService, the maker's player module's
 * surface-less player (not in the tree), with only the members this tree calls (PlayerBridge, and
 * IjkVideoView beside it, which gives it a surface). It holds one
 * tv.danmaku.ijk.media.player.IjkMediaPlayer (the stand-in player of stubs/tv/danmaku), hands it
 * the address, starts it once prepared (unless autoPlay is off) and forwards its events to the
 * listeners set here.
 */
package com.norrovex.player.ijkwidget;

import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class MediaService {
    private IjkMediaPlayer player;
    private SurfaceHolder display;
    private boolean autoPlay = true;
    private IMediaPlayer.OnPreparedListener preparedListener;
    private IMediaPlayer.OnInfoListener infoListener;
    private IMediaPlayer.OnCompletionListener completionListener;
    private IMediaPlayer.OnErrorListener errorListener;
    private IMediaPlayer.OnSeekCompleteListener seekCompleteListener;
    private IMediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;

    /** The surface the next players draw on (none by default). */
    public void setDisplay(SurfaceHolder display) {
        this.display = display;
    }

    /** Whether a player starts once prepared (by default it does). */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /** Drops the current player and prepares a new one on path; it starts once prepared if autoPlay. */
    public void setVideoPath(String path, Map<String, String> headers) {
        stopPlayback();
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
        mp.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer p, int percent) {
                if (bufferingUpdateListener != null) {
                    bufferingUpdateListener.onBufferingUpdate(p, percent);
                }
            }
        });
        try {
            mp.setDataSource(path, headers);
            if (display != null) {
                mp.setDisplay(display);
            }
            mp.prepareAsync();
        } catch (IOException e) {
            if (errorListener != null) {
                errorListener.onError(mp, IMediaPlayer.MEDIA_ERROR_UNKNOWN, IMediaPlayer.MEDIA_ERROR_IO);
            }
        }
    }

    /** Tells the info listener the player's state again: the picture shows while it plays. */
    public void onPlayCallback() {
        if (player != null && player.isPlaying() && infoListener != null) {
            infoListener.onInfo(player, IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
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
        if (player != null) {
            player.release();
            player = null;
        }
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

    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener) {
        this.seekCompleteListener = listener;
    }

    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
        this.bufferingUpdateListener = listener;
    }
}
