/*
 * Adds an optional task that runs before a video is opened and forwards player events to
 * PluginManager. setVideoPath and openVideo work together so the task runs once per call to either
 * method and stays set afterward. Seek completion is acted on only while LiveHost.seekPause is
 * set: the constructor's seek listener is told, the flag is cleared and playback restarts.
 */
package app.core.media.playback;

import android.content.Context;

import com.norrovex.base.player.LiveHost;
import com.quatetec.tvsdk.plugin.PluginManager;

import java.util.Map;

import player.AppContext.media.widget.VideoPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PluginPlayerImpl extends PluginPlayerBase {
    /**
     * Left in place after it runs, so it runs again on every later open until it is replaced or
     * set to null.
     */
    public Task pendingTask;
    public VideoPlayer.SeekCompleteListener seekListener = null;

    public PluginPlayerImpl(Context context, VideoPlayer.SeekCompleteListener complete) {
        super(context);
        seekListener = complete;
    }

    @Override
    public void setVideoPath(String path, Map<String, String> headers) {
        // super.setVideoPath calls openVideo, which resolves to the override below, so the
        // task is held back during that call and runs once for each setVideoPath.
        Task task = pendingTask;
        if (task != null) {
            task.call();
        }
        // Clearing the task here keeps the openVideo override from calling it a second time.
        pendingTask = null;
        try {
            super.setVideoPath(path, headers);
        } finally {
            // If a new task was set during the open, the new one is kept instead of the old one.
            if (pendingTask == null) {
                pendingTask = task;
            }
        }
    }

    @Override
    public void openVideo(String path, Map<String, String> headers, int decoderType) {
        // A direct call to openVideo runs the task each time, and the task stays set.
        if (pendingTask != null) {
            pendingTask.call();
        }
        super.openVideo(path, headers, decoderType);
    }

    public void setPendingTask(Task pendingTask) {
        this.pendingTask = pendingTask;
    }

    public interface Task {
        void call();
    }


    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        PluginManager.onBufferingUpdate(percent);
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        PluginManager.onCompletion();
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        PluginManager.onError(what, extra);
        // The error is passed to PluginManager and reported back to the player as not handled.
        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        PluginManager.onInfo(what, extra);
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        PluginManager.onPrepared();
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        // Seeks are handled only while this flag is set, and clearing it makes later seeks be
        // ignored until it is set again.
        if (LiveHost.seekPause) {
            if (seekListener != null) {
                seekListener.onSeekComplete(mp);
            }
            LiveHost.seekPause = false;
            notifySeekDone();
        }
    }
}
