package com.app.live.utils;

/**
 * Several flags share one setting. VOD and time-shift both follow the audiovisual check, and
 * premium edition and download both follow the premium-edition check.
 */
public class FeatureFlags {
    /**
     * Only catalog, live and search count toward this. The other flags are ignored.
     */
    public static boolean isAnyFeatureEnabled() {
        return isLiveCatalogEnabled()
                || isLiveEnabled()
                || isSearchEnabled();
    }

    public static boolean isLiveEnabled() {
        return ChannelSettings.isClockPackage();
    }

    public static boolean isRecordEnabled() {
        return ChannelSettings.isPremiumPackage();
    }

    public static boolean isVodEnabled() {
        return ChannelSettings.isAudiovisualPackage();
    }

    public static boolean isTimeShiftEnabled() {
        return ChannelSettings.isAudiovisualPackage();
    }

    public static boolean isCastEnabled() {
        return ChannelSettings.isFileBrowserPackage();
    }

    public static boolean isPremiumEdition() {
        return ChannelSettings.isPremiumEditionPackage();
    }

    public static boolean isNotSupported() {
        // The setting is read but this flag is always off.
        ChannelSettings.isPremiumEditionPackage().booleanValue();
        return false;
    }

    /**
     * True when either the audiovisual check or the premium-edition check is on.
     */
    public static boolean isVodOrPremiumEdition() {
        return isVodEnabled() || isPremiumEdition();
    }

    public static boolean isEnthusiastsEnabled() {
        return ChannelSettings.isEnthusiastsPackage();
    }

    public static boolean isFavoriteEnabled() {
        return ChannelSettings.isFavoritePackage();
    }

    public static boolean isDownloadEnabled() {
        return ChannelSettings.isPremiumEditionPackage();
    }

    public static boolean isLiveCatalogEnabled() {
        return ChannelSettings.isLiveCatalogPackage();
    }

    public static boolean isSearchEnabled() {
        return ChannelSettings.isSearchPackage();
    }

    public static boolean isPipEnabled() {
        return ChannelSettings.isPipPackage();
    }
}
