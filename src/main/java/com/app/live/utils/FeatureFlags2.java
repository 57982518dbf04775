package com.app.live.utils;

/**
 * Two static in-memory flags, false until set.
 */
public class FeatureFlags2 {

    public static boolean flagOne;
    public static boolean flagTwo;

    public static void setFlagTwo(boolean enabled) {
        flagTwo = enabled;
    }

    public static void setFlagOne(boolean enabled) {
        flagOne = enabled;
    }

    public static boolean getFlagOne() {
        return flagOne;
    }

    public static boolean getFlagTwo() {
        return flagTwo;
    }

}
