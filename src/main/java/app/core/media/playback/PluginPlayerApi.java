/*
 * Gathers the VideoPlayer listeners and the buffering update listener into one type, so one object
 * can receive every player callback.
 */
package app.core.media.playback;

import player.AppContext.media.widget.VideoPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface PluginPlayerApi
        extends VideoPlayer.StateListener ,
        VideoPlayer.CompletionListener,
        VideoPlayer.StatsListener,
        VideoPlayer.InfoListener,
        VideoPlayer.SeekCompleteListener,
        IMediaPlayer.OnBufferingUpdateListener {
}
