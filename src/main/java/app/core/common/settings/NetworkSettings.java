package app.core.common.settings;

import app.tv.live.settings.SettingsManager;

public class NetworkSettings {

    /**
     * Whether requests may go through the system proxy: the stored "allow_proxy" flag, or
     * defaultValue while nothing is stored or the settings are not opened yet.
     */
    public static boolean isProxyAllowed(boolean defaultValue) {
        SettingsManager settings = SettingsManager.getInstance();
        if (settings.okInterval == null) {
            return defaultValue;
        }
        return settings.getBoolean("allow_proxy", defaultValue);
    }
}
