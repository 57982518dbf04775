package com.norrovex.base.remote;

import app.tv.core.control.PlayerControl;

/**
 * Where a player bridge registers itself for the playback plugin, which reaches this class by its
 * name and drives the player through the registered control.
 */
public class RemotePlayHost {

    public static PlayerControl playBack;

    public static void setPlayBack(PlayerControl control) {
        playBack = control;
    }
}
