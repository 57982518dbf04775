/*
 * Maps each feature switch to a ChannelSettings package check, so which features this build has is
 * decided entirely by ChannelSettings. Several switches share one check: VOD and time shift both
 * follow the audiovisual package, and premium edition and download both follow the premium edition
 * package. Switches for other flavours and menu styles return a constant false.
 * isAnyFeatureEnabled and isVodOrPremiumEdition combine other switches with OR.
 */
package com.app.live.utils;

public class FeatureFlags {
    /**
     * True when the catalog, live or search package check passes. Evaluation stops at the first
     * true, so later checks are then not read.
     */
    public static boolean isAnyFeatureEnabled() {
        return isLiveCatalogEnabled()
                || isLiveEnabled()
                || isSearchEnabled();
    }

    public static boolean isLiveEnabled() {
        // Live playback is tied to the clock package check.
        return ChannelSettings.isClockPackage();
    }

    public static boolean isRecordEnabled() {
        // Recording follows the premium package, which is a different check from the premium
        // edition one used by isPremiumEdition.
        return ChannelSettings.isPremiumPackage();
    }

    public static boolean isVodEnabled() {
        return ChannelSettings.isAudiovisualPackage();
    }

    public static boolean isTimeShiftEnabled() {
        // Uses the same check as isVodEnabled, so time shift and VOD are always on or off
        // together.
        return ChannelSettings.isAudiovisualPackage();
    }

    public static boolean isCastEnabled() {
        // Casting is tied to the file browser package check.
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

    public static boolean isVodOrPremiumEdition() {
        // True when the audiovisual package or the premium edition package check passes.
        return isVodEnabled() || isPremiumEdition();
    }

    public static boolean isEnthusiastsEnabled() {
        return ChannelSettings.isEnthusiastsPackage();
    }

    public static boolean isFavoriteEnabled() {
        // Controls whether favorites (see FavoriteManager) are offered at all.
        return ChannelSettings.isFavoritePackage();
    }

    public static boolean isDownloadEnabled() {
        // Same check as isPremiumEdition, so downloads are available exactly in the premium
        // edition.
        return ChannelSettings.isPremiumEditionPackage();
    }

    public static boolean isLiveCatalogEnabled() {
        return ChannelSettings.isLiveCatalogPackage();
    }

    public static boolean isSearchEnabled() {
        return ChannelSettings.isSearchPackage();
    }

    public static boolean isPipEnabled() {
        // Picture-in-picture follows its own package check; isPipCustomized below stays false
        // regardless.
        return ChannelSettings.isPipPackage();
    }

    /**
     * Flags of flavours other than this build's; like isNotSupported they answer false.
     */
    public static boolean isBackgroundHidden() {
        return false;
    }

    public static boolean isCarveDisabled() {
        return false;
    }

    public static boolean isCarveHidden() {
        return false;
    }

    public static boolean isDsjEnabled() {
        return false;
    }

    public static boolean isGuideEnabled() {
        return false;
    }

    public static boolean isKkLiveEnabled() {
        return false;
    }

    public static boolean isKkliveStyleEnabled() {
        return false;
    }

    public static boolean isLoginColorEnabled() {
        return false;
    }

    public static boolean isMenuEnabled() {
        return false;
    }

    public static boolean isNightMode() {
        return false;
    }

    public static boolean isPipCustomized() {
        return false;
    }

    public static boolean isTipsDisabled() {
        return false;
    }

    public static boolean isTvBoxEnabled() {
        return false;
    }

    public static boolean isVip() {
        return false;
    }

    public static boolean isVipEnabled() {
        return false;
    }

    public static boolean isVipMember() {
        return false;
    }

    /**
     * Menu styles of the flavours: this build's menu is the main one (side menu on the left);
     * crumb, light, bottom-menu, VIP and member styles belong to other flavours.
     */
    public static boolean isMainChannel() {
        // Follows the enthusiasts package check, so isMainChannel and isEnthusiastsEnabled always
        // give the same answer.
        return isEnthusiastsEnabled();
    }

    /**
     * Each remaining style switch returns a constant false, so the other menu styles are never
     * chosen.
     */
    public static boolean isCrumbStyle() {
        return false;
    }

    public static boolean isLightTheme() {
        return false;
    }

    public static boolean isBottomMenuStyle() {
        return false;
    }

    public static boolean isVipChannel() {
        return false;
    }

    public static boolean isMemberChannel() {
        return false;
    }
}
