package app.core.media.playback;

import app.core.player.media.PlayerListeners;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Groups the player callback interfaces so that one object can be registered for all of them.
 */
public interface PluginPlayerApi
        extends PlayerListeners.StateListener ,
        PlayerListeners.PrepareListener,
        PlayerListeners.StatsListener,
        PlayerListeners.ErrorListener,
        PlayerListeners.SeekCompleteListener,
        IMediaPlayer.OnBufferingUpdateListener {
}
