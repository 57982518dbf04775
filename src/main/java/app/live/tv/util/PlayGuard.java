package app.live.tv.util;

import api.live.Channel;

/**
 * Decides whether a channel is kept behind the eye shield (selected, but not played). This build
 * has no shielding rule, so it shields no channel.
 */
public class PlayGuard {
    public static final PlayGuard instance = new PlayGuard();

    public static PlayGuard getInstance() {
        return instance;
    }

    public boolean isAllowed(Channel.PinDao pinDao) {
        return false;
    }
}
