package tv.live.core.settings;

import android.content.Context;

/**
 * Holds the market channel that the app was started under.
 */
public class ChannelManager {

    public static ChannelManager instance = new ChannelManager();

    public String marketChannel = "";

    public static ChannelManager instance() {
        return instance;
    }

    public void maxInterval(Context context, String channel) {
        marketChannel = channel;
    }
}
