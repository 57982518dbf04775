package tv.live.core.settings;

import android.content.Context;

/**
 * Told the market channel that the app was started under. ChannelSettings keeps that channel
 * itself, so nothing is stored here.
 */
public class ChannelManager {

    public static ChannelManager instance = new ChannelManager();

    public static ChannelManager instance() {
        return instance;
    }

    public void setChannel(Context context, String channel) {
    }
}
