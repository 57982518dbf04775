package com.norrovex.base.player;

import app.core.media.playback.PlayerController;
import app.core.media.playback.PluginPlayerApi;

/**
 * Where the live screen registers its player and its playback callbacks for the playback plugin.
 * The plugin is loaded from its own file and reaches this class by its name
 * ("com.norrovex.base.player.LiveHost", the name the app also hands to PluginManager.init): it
 * gives the player the stream address (setVideoPath) and tells the callback how playback goes.
 */
public class LiveHost {
    /**
     * Set while the player is paused for a seek; the player clears it when the seek completes.
     */
    public static boolean seekPause;

    public static PluginPlayerApi playControl;
    public static PlayerController liveHostCallback;

    public static void setPlayControl(PluginPlayerApi player) {
        playControl = player;
    }

    public static PluginPlayerApi getPlayControl() {
        return playControl;
    }

    public static void setLiveHostCallback(PlayerController callback) {
        liveHostCallback = callback;
    }

    public static PlayerController getLiveHostCallback() {
        return liveHostCallback;
    }
}
