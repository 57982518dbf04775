/*
 * Connects a remote play host to an ijk-based MediaService. Commands arriving through the
 * PlayerControl methods are forwarded to the service, and the service's prepared, info, completion
 * and error events are passed on to PluginManager. openUrl stores the URL and headers it hands to
 * the service, and the completion listener later reads them back to restart the same stream.
 * attachToRemote registers this bridge and then installs the listeners, so events reach
 * PluginManager only once setListeners has run.
 */
package app.tv.core.player;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.norrovex.base.remote.RemotePlayHost;
import com.norrovex.player.ijkwidget.MediaService;
import com.quatetec.tvsdk.plugin.PluginManager;

import java.util.Map;

import app.tv.core.control.PlayerControl;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 播放器代理，用于中转插件中的播放器接口和应用内实际的播放器实现，
 * 主要执行方法有: 设置播放链接，播放，暂停，停止播放
 */
public class PlayerBridge implements PlayerControl {
    /**
     * The completion listener reads this field: while it is null or empty, completion goes to the
     * plugin instead of replaying.
     */
    public String videoPath;
    public final MediaService mediaService;
    /**
     * Set only in openUrl, so a replay reuses the headers from the last openUrl call; setHeaders
     * does not change it.
     */
    private Map<String, String> videoHeaders;

    public PlayerBridge(@NonNull MediaService mediaService) {
        this.mediaService = mediaService;
    }

    @Override
    public void openUrl(String url, Map<String, String> headers) {
        // The URL and headers are kept in fields so the completion listener can reopen the same
        // stream later.
        videoPath = url;
        videoHeaders = headers;
        mediaService.setVideoPath(url, headers);
    }


    public void attachToRemote() {
        RemotePlayHost.setPlayBack(this);
        setListeners();
    }


    /**
     * Each call installs new anonymous listeners on mediaService; the method is final so
     * subclasses cannot change where events go.
     */
    public final void setListeners() {
        mediaService.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                PluginManager.onPrepared();
            }
        });
        mediaService.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
                PluginManager.onInfo(i, i1);
                // The info codes go to the plugin unchanged, and false is returned so this
                // listener does not mark the event as handled.
                return false;
            }
        });
        mediaService.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                // 有播放地址时重新播放，否则通知插件播放结束
                if (!TextUtils.isEmpty(videoPath)) {
                    // The replay passes the headers last given to openUrl. Nothing in this
                    // class clears videoPath, so after a non-empty URL is
                    // opened this branch always runs and PluginManager.onCompletion is skipped.
                    mediaService.setVideoPath(videoPath, videoHeaders);
                } else {
                    // This runs only while videoPath is null or empty, for example before any
                    // openUrl call or after openUrl was given an empty URL.
                    PluginManager.onCompletion();
                }
            }
        });
        mediaService.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                PluginManager.onError(i, i1);
                // As with onInfo, both error codes are forwarded as they are and false is
                // returned.
                return false;
            }
        });
    }

    @Override
    public void stopPlayback() {
        mediaService.stopPlayback();
    }

    @Override
    public void isAvailable() {

    }

    @Override
    public void prepare() {

    }


    @Override
    public void getBufferPercent() {

    }

    @Override
    public void getPlayPosition() {

    }

    @Override
    public void getStreamIndex() {

    }

    @Override
    public void enableHardwareDecoding() {

    }

    @Override
    public void setDataSourceUrl() {

    }

    @Override
    public void setHeaders(Map<String, String> headers) {

    }

    @Override
    public void getPlaybackState() {
        // Nothing is returned; any state reaches the caller through mediaService.onPlayCallback.
        mediaService.onPlayCallback();
    }

    @Override
    public void stopBuffering() {

    }

    @Override
    public void start() {
        mediaService.start();
    }

    @Override
    public void pause() {
        mediaService.pause();
    }

    @Override
    public void setBufferMillis(int millis) {

    }

    @Override
    public void releasePlayer() {

    }

    @Override
    public void setVolume(int volume) {

    }

    @Override
    public void seekTo(int positionMillis) {
        // The position is passed through unchanged, in milliseconds.
        mediaService.seekTo(positionMillis);
    }
}
