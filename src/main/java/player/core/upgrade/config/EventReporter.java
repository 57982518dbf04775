package player.core.upgrade.config;

import android.content.Context;

/**
 * The player upgrade's settings, kept in the streaming service's own preferences file.
 */
public class EventReporter {

    public static String getConfigValue(Context context, String key, String defaultValue) {
        return context.getSharedPreferences("Splayer_config", Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}
