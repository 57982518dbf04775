/*
 * Static helpers gather build fields, free memory and storage, SIM state, MAC address and plugin
 * versions, turning them into "&key=value\n" lines for getDeviceInfoText or into version strings.
 * isLmvDisabled works out a flag from brand, model, SDK level and SettingsManager once, then keeps
 * it in lmvValue. The instance side, created once by getInstance, wraps the preferences;
 * detectMobileMode walks a fixed chain of checks and stores only the first answer it reaches.
 */
package com.app.live.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import java.net.NetworkInterface;
import java.text.DecimalFormat;

import app.common.base.ContextHolder;
import app.tv.live.settings.SettingsManager;
import com.quatetec.tvsdk.plugin.PluginManager;
import app.core.common.device.DeviceIdManager;
import app.live.core.tracking.CurrencyInfo;
import app.live.splayer.SPlayerManager;

/**
 * 设备信息工具
 * Builds device and version text, and decides whether the device counts as mobile, keeping flags
 * in the "SYSTEM_INFO" preferences.
 */

public class DeviceInfo {
    /**
     * -1 means not yet computed; 0 means disabled and any other value enabled. Once set it is
     * never recomputed here.
     */
    public static int lmvValue = -1;

    public static final String[] SPECIAL_MODELS = {"MAGICBOX_M16C", "M321", "EC6108V9", "M330", "MIBOX_MINI",
            "MITV4-ANSM0", "MITV4A", "HITV-M1", "M8SPROW", "UNT413A5_GD", "mibox4se"};

    public static boolean isLmvDisabled() {
        if (lmvValue == -1) {
            // Two specific brand, model and SDK combinations, and every device below Lollipop, are
            // forced to 0. All others read "Key_LMV" with default 1, so they count as enabled
            // unless the setting stores 0.
            if (TextUtils.equals(Build.BRAND, "TMB") &&
                    TextUtils.equals(Build.MODEL, "MagicBox1s_Pro") &&
                    Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                lmvValue = 0;
            } else if (TextUtils.equals(Build.BRAND, "SKYWORTH") &&
                    TextUtils.equals(Build.MODEL, "E900V22D") && Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                lmvValue = 0;
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    lmvValue = 0;
                } else {
                    lmvValue = SettingsManager.getInstance().getInt("Key_LMV", 1);
                }
            }
        }
        return lmvValue == 0;
    }

    public static boolean isOldAndroid() {
        // True on KitKat or lower, or when the settings mark the device as low-end.
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT || SettingsManager.getInstance().isLowDeviceFlag();
    }

    /**
     * "#0" prints no decimals, e.g. 2.6 gives "3".
     */
    public static DecimalFormat integerFormat = new DecimalFormat("#0");
    /**
     * Prints one or two decimals, e.g. 1 gives "1.0" and 1.256 gives "1.26".
     */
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
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                available = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
            } else {
                // The ints are widened before multiplying so that, e.g., 1000000 blocks × 4096 =
                // 4096000000 does not overflow int.
                available = (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
            }
            return Formatter.formatFileSize(context, available);
        } catch (Exception e) {
        }
        // Any exception while reading storage yields "" rather than a size.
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
        // "memory/storage"; the storage half is empty when it cannot be read.
        return getAvailableMemory(ContextHolder.appContext) + "/" + getAvailableStorage(ContextHolder.appContext);
    }

    public Context context;

    public final PreferenceStore preferences;

    public DeviceInfo(Context context) {
        this.context = context;
        preferences = new PreferenceStore(context, "SYSTEM_INFO");
    }

    public static String getAndroidId(Context context) {
        // A null context or any lookup exception yields "".
        if (context == null) {
            return "";
        }
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {

        }
        return "";
    }

    public static DeviceInfo instance;

    /**
     * The first caller's context is kept for the preferences and sensor lookups.
     */
    public static DeviceInfo getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo(context);
                }
            }
        }
        return instance;
    }

    public static String getPluginVersionInfo() {
        Context context = ContextHolder.appContext;
        if (context == null) {
            // Without an app context only this marker is returned, with none of the version lines.
            return "plugin=null";
        }
        // Each plugin adds one "&key=version\n" line, in this order.
        String plugins[] = new String[]{"vaci_plugin", "vaci_epg", "vaci_pp", "vaci_silent"};

        StringBuilder builder = new StringBuilder();
        for (String plugin : plugins) {
            // key is the plugin name without its "vaci_" prefix
            builder.append("&").append(plugin.substring(5)).append("=")
                .append(PluginManager.getPluginVersion(context, plugin)).append("\n");
        }

        builder.append("&uu=").append(DeviceIdManager.getInstance(ContextHolder.appContext).getUuid()).append("\n");
        builder.append("&tb=" + PluginManager.getTVCoreVerCode(context)).append("\n");
        // This last line has no trailing newline, so it also ends the text built by
        // getDeviceInfoText.
        builder.append("&Sp=" + getSPlayerVersion());
        return builder.toString();
    }

    public static String getSPlayerVersion() {
        String version = SPlayerManager.getInstance().getVersion();
        Log.i("SPlayerTag", "getSPlayerVer: " + version);
        return version;
    }

    public static boolean hasSimCard(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return false;
        }
        int simState = telephonyManager.getSimState();
        // states in which a SIM card is inserted
        switch (simState) {
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
            case TelephonyManager.SIM_STATE_READY:
                return true;
            default:
                return false;
        }
    }

    /**
     * Order is app name, vaci_plugin, vaci_epg, SPlayer version, vaci_pp, vaci_silent; any
     * exception yields "".
     */
    public static String getAboutUsVersion() {
        Context context = ContextHolder.appContext;
        try {
            String para = String.format("Version %s(%s-%s-%s-%s-%s)",
                ChannelSettings.getAppName(),
                PluginManager.getPluginVersion(context, "vaci_plugin"),
                PluginManager.getPluginVersion(context, "vaci_epg"),
                getSPlayerVersion(),
                PluginManager.getPluginVersion(context, "vaci_pp"),
                PluginManager.getPluginVersion(context, "vaci_silent"));
            Log.i("SPlayerTag", "getAboutUsVersionTxt: " + para);
            return para;
        } catch (Throwable exp) {
            Log.i("SPlayerTag", "getAboutUsVersionTxt exp:" + Log.getStackTraceString(exp));
        }
        return "";
    }

    /**
     * Same fields and order as getAboutUsVersion, but with a line break before the parenthesised
     * list.
     */
    public static String getVersionInfo() {
        Context context = ContextHolder.appContext;
        try {
            String para = String.format("Version %s\n(%s-%s-%s-%s-%s)",
                ChannelSettings.getAppName(),
                PluginManager.getPluginVersion(context, "vaci_plugin"),
                PluginManager.getPluginVersion(context, "vaci_epg"),
                getSPlayerVersion(),
                PluginManager.getPluginVersion(context, "vaci_pp"),
                PluginManager.getPluginVersion(context, "vaci_silent"));
            Log.i("SPlayerTag", "getAboutUsVersionTxt: " + para);
            return para;
        } catch (Throwable exp) {
            Log.i("SPlayerTag", "getAboutUsVersionTxt exp:" + Log.getStackTraceString(exp));
        }
        return "";
    }

    /**
     * Builds one "&key=value\n" line per field. If a step throws, the lines already appended are
     * still returned, so the text can be partial.
     */
    public static String getDeviceInfoText() {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            stringBuilder.append("Version=")
                .append(ChannelSettings.getAppName()).append("\n");
            stringBuilder.append("&C=").append(ChannelSettings.getVersionCode()).append("\n");
            // The package name is sent as its md5 hash, not in plain text.
            stringBuilder.append("&P=")
                .append(Md5Util.md5(ContextHolder.appContext.getPackageName())).append("\n");
            stringBuilder.append("&m=").append(ChannelSettings.getMarketChannel()).append("\n");

            stringBuilder.append("&b1=").append(Build.BRAND).append("\n");
            stringBuilder.append("&m1=").append(Build.MODEL).append("\n");
            stringBuilder.append("&r1=").append(Build.VERSION.RELEASE).append("\n");
            stringBuilder.append("&a1=").append(Build.VERSION.SDK_INT).append("\n");
            stringBuilder.append("&b2=").append(Build.BOARD).append("\n");
            stringBuilder.append("&usd=").append(CurrencyInfo.getInstance().getUsd()).append("\n");
            // Reports the isOldAndroid result.
            stringBuilder.append("&ld=").append(isOldAndroid()).append("\n");
            stringBuilder.append("&aId=").append(AppConfig.getAppId()).append("\n");
            stringBuilder.append("&cIp=").append(AppConfig.getCachedServerIp()).append("\n");
            stringBuilder.append("&disk=").append(getDeviceSummary()).append("\n");
            // Reads the static default pid kept on AdTracker.
            stringBuilder.append("&tId=").append(AdTracker.defaultPid).append("\n");
            stringBuilder.append(getPluginVersionInfo());
        } catch (Exception ignored) {
        }

        return stringBuilder.toString();
    }

    public static String getVersionNameAndChannel() {
        try {
            String para = String.format("VersionName: %s\n\nChannel：%s\n\n",
                ChannelSettings.getAppName(), ChannelSettings.getMarketChannel());
            Log.i("SPlayerTag", "getAboutUsVersionTxt: " + para);
            return para;
        } catch (Throwable exp) {
            Log.i("SPlayerTag", "getAboutUsVersionTxt exp:" + Log.getStackTraceString(exp));
        }
        return "";
    }

    public boolean isFactoryMode() {
        // An absent key reads as false; isFactoryModeSet is what tells absent apart from a stored
        // false.
        return preferences.getBoolean("IS_FACTORY_MODE", false);
    }

    public final boolean hasRequiredSensors() {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        Sensor magneticField = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        Sensor proximity = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        // Only true when all four sensors exist; any one missing gives false.
        return (accelerometer != null && lightSensor != null && magneticField != null && proximity != null);
    }

    /**
     * First match wins. A stored factory flag overrides everything, a SIM means mobile, and any
     * readable serial means not mobile even if touch or the sensors are present.
     */
    public void detectMobileMode(Context context) {
        if (isFactoryModeSet()) {
            setMobile(isFactoryMode());
        } else if (hasSimCard(context)) {
            setMobile(true);
        } else if (!TextUtils.isEmpty(getSerial())) {
            setMobile(false);
        } else if (isTouchSupported()) {
            setMobile(true);
        } else if (hasRequiredSensors()) {
            setMobile(true);
        } else {
            setMobile(false);
        }
    }

    public boolean isFactoryModeSet() {
        // Presence of the key, whatever its value, decides whether the factory flag governs
        // detectMobileMode.
        return preferences.hasKey("IS_FACTORY_MODE");
    }

    public boolean isTouchSupported() {
        return preferences.getBoolean("IS_SUPPORT_TOUCH", false);
    }

    public void setTouchSupported(boolean isTouchSupported) {
        preferences.putBoolean("IS_SUPPORT_TOUCH", isTouchSupported);
    }

    public void setMobile(boolean isMobile) {
        // The only place the mobile decision is written; detectMobileMode calls it exactly once
        // per run.
        preferences.putBoolean("IS_MOBILE", isMobile);
    }

    /**
     * The build's serial number, or "" when the system withholds it.
     */
    @SuppressWarnings("deprecation")
    public static String getSerial() {
        String serial = Build.SERIAL;
        // Build.UNKNOWN is treated the same as an empty serial.
        return TextUtils.isEmpty(serial) || Build.UNKNOWN.equals(serial) ? "" : serial;
    }

    /**
     * The MAC address of the wired or wireless interface, as "aa:bb:cc:dd:ee:ff", or "".
     */
    public static String getMacAddress(Context context) {
        // eth0 is tried before wlan0; the first non-empty address wins, and an exception on one
        // interface just moves on to the next.
        for (String name : new String[]{"eth0", "wlan0"}) {
            try {
                NetworkInterface networkInterface = NetworkInterface.getByName(name);
                byte[] address = networkInterface == null ? null : networkInterface.getHardwareAddress();
                if (address != null && address.length > 0) {
                    return StringUtils.toHexStringWithSeparator(address, ":");
                }
            } catch (Exception ignored) {
            }
        }
        return "";
    }
}
