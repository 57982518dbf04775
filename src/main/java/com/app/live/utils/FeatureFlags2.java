/*
 * Keeps two process-wide static boolean flags behind plain setters and getters; both start false
 * and nothing here links them, so callers decide when each is set and read.
 */
package com.app.live.utils;

public class FeatureFlags2 {

    public static boolean playerLaunched;
    public static boolean launchedFromOutside;

    public static void setLaunchedFromOutside(boolean enabled) {
        launchedFromOutside = enabled;
    }

    public static void setPlayerLaunched(boolean enabled) {
        playerLaunched = enabled;
    }

    public static boolean isPlayerLaunched() {
        return playerLaunched;
    }

    public static boolean isLaunchedFromOutside() {
        return launchedFromOutside;
    }

}
