package com.app.live.utils;

/**
 * Which flavour's market channel this build is, for the remote switches that differ by flavour:
 * kk is the kktv package; the lx and mk flavours have no package in ChannelSettings, and this
 * build is neither of them.
 */
public class ChannelUtils {
    public static boolean isKkChannel() {
        return ChannelSettings.isKtvPackage();
    }

    public static boolean isLxChannel() {
        return false;
    }

    public static boolean isMkChannel() {
        return false;
    }

    public static boolean isMkBox() {
        return false;
    }

    public static boolean isMkTv() {
        return false;
    }

    public static boolean isMkOem() {
        return false;
    }
}
