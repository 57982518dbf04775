package com.app.live.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.Formatter;

import java.text.DecimalFormat;

import app.sdk.core.AppHolder;
import app.tv.live.settings.SettingsManager;

/**
 * 设备信息工具
 */

public class DeviceInfo {
    public static int lmvValue = -1;

    public static final String[] SPECIAL_MODELS = {"MAGICBOX_M16C", "M321", "EC6108V9", "M330", "MIBOX_MINI",
            "MITV4-ANSM0", "MITV4A", "HITV-M1", "M8SPROW", "UNT413A5_GD", "mibox4se"};

    /**
     * The result is computed once and cached in lmvValue, where -1 means not yet computed. Later
     * changes to "Key_LMV" are ignored. It returns true for the two listed devices, for any SDK
     * below 21, or when the setting is 0 (default 1).
     */
    public static boolean isLmvDisabled() {
        if (lmvValue == -1) {
            if (TextUtils.equals(Build.BRAND, "TMB") &&
                    TextUtils.equals(Build.MODEL, "MagicBox1s_Pro") &&
                    Build.VERSION.SDK_INT <= 17) {
                lmvValue = 0;
            } else if (TextUtils.equals(Build.BRAND, "SKYWORTH") &&
                    TextUtils.equals(Build.MODEL, "E900V22D") && Build.VERSION.SDK_INT == 28) {
                lmvValue = 0;
            } else {
                if (Build.VERSION.SDK_INT < 21) {
                    lmvValue = 0;
                } else {
                    lmvValue = SettingsManager.getInstance().getInt("Key_LMV", 1);
                }
            }
        }
        return lmvValue == 0;
    }

    public static boolean isOldAndroid() {
        return Build.VERSION.SDK_INT <= 19 || SettingsManager.getInstance().isLegacyMode();
    }

    public static DecimalFormat integerFormat = new DecimalFormat("#0");
    public static DecimalFormat decimalFormat = new DecimalFormat("#0.0#");

    /**
     * 获取机顶盒可用空间
     */
    @SuppressWarnings("deprecation")
    public static String getAvailableStorage(Context context) {

        try {
            //获取sd卡路径
            String dir = Environment.getExternalStorageDirectory().getAbsolutePath();

            //获取sd卡的剩余空间
            final StatFs stat = new StatFs(dir);
            long available;
            //4.3以上的版本
            if (Build.VERSION.SDK_INT >= 18) {
                available = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
            } else {
                // Both values are widened before multiplying to avoid int overflow. For example,
                // 1,000,000 blocks × 4096 bytes = 4,096,000,000, which exceeds 2,147,483,647.
                available = (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
            }
            return Formatter.formatFileSize(context, available);
        } catch (Exception e) {
        }
        // Any failure yields an empty string, so the summary then ends with "/".
        return "";
    }

    //获取机顶盒可用内存
    public static String getAvailableMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // 获取系统可用内存
        return Formatter.formatFileSize(context, mi.availMem);
    }

    public static String getDeviceSummary() {
        // Produces "memory/storage" as human-readable sizes from the application context.
        return getAvailableMemory(AppHolder.appContext) + "/" + getAvailableStorage(AppHolder.appContext);
    }
}
