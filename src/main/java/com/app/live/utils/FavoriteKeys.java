package com.app.live.utils;

import api.live.Channel;

public class FavoriteKeys {
    // Favorites are stored as "pid:name".
    public static String toKey(Channel.PinDao dao) {
        // Readers split on ':' and use only the first part as the pid.
        return dao.getPid() + ":" + dao.getPName();
    }
}
