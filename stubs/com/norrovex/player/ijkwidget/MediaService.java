/*
 * A stand-in for com.norrovex.player.ijkwidget.MediaService, the maker's player module's
 * surface-less player (not in the tree), with only the members this tree calls (PlayerBridge). It
 * holds one tv.danmaku.ijk.media.player.IjkMediaPlayer (the stand-in player of stubs/tv/danmaku),
 * hands it the address, starts it once prepared and forwards its events to the listeners set here.
 */
package com.norrovex.player.ijkwidget;

import java.io.IOException;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class MediaService {
    private IjkMediaPlayer player;
    private IMediaPlayer.OnPreparedListener preparedListener;
    private IMediaPlayer.OnInfoListener infoListener;
    private IMediaPlayer.OnCompletionListener completionListener;
    private IMediaPlayer.OnErrorListener errorListener;

    /** Drops the current player and prepares a new one on path; it starts once prepared. */
    public void setVideoPath(String path, Map<String, String> headers) {
        stopPlayback();
        final IjkMediaPlayer mp = new IjkMediaPlayer();
        player = mp;
        mp.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer p) {
                p.start();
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
        try {
            mp.setDataSource(path, headers);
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
}
