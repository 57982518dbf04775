package app.core.common.util;

import app.tv.live.settings.SettingsManager;
import com.app.live.utils.FeatureFlags;

/**
 * How the tutorial tips are drawn: skipped where the flavour turns tips off, in pictures on a low
 * device; the light theme, the limited mode and the small-screen (right-hand) artwork are other
 * flavours' styles, which this build doesn't use.
 */
public class DisplayModeUtils {
    public static boolean shouldSkipTutorial() {
        return FeatureFlags.isTipsDisabled();
    }

    public static boolean isLimitedDevice() {
        return SettingsManager.getInstance().isLowDeviceFlag();
    }

    public static boolean isLightTheme() {
        return FeatureFlags.isLightTheme();
    }

    public static boolean isLimitedMode() {
        return false;
    }

    public static boolean isSmallScreen() {
        return false;
    }
}
