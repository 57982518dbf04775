/*
 * Wraps four named preference files behind one shared instance. "LIVE_CONFIG" (field okInterval)
 * carries most named settings and the generic get/put helpers. "CONFIG" holds the display mode and
 * decoder flag. "CONFIG_orther" backs the *Other* key-checked helpers, and "DECODE_CONFIG" is
 * opened alongside them. initStores must run before most accessors, because they dereference the
 * stores directly; getLiveConfig triggers it lazily. Each accessor maps to a fixed key and
 * default, so reads before any write return those defaults.
 */
package app.tv.live.settings;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import app.common.base.ContextHolder;
import com.app.live.utils.PreferenceStore;
import com.app.live.utils.TimeFormat;

public class SettingsManager {

    /**
     * Created eagerly, but every store field stays null until initStores runs.
     */
    public static SettingsManager instance = new SettingsManager();
    public PreferenceStore decodeConfig;
    public PreferenceStore prefs;
    public PreferenceStore config;
    public PreferenceStore okInterval;
    /**
     * Cache for isLowDeviceFlag. Null means the stored flag has not yet been found.
     */
    public AtomicBoolean lowDeviceFlag = null;

    public static SettingsManager getInstance() {
        return instance;
    }

    /**
     * A missing key reads as 0. Like most accessors here, this needs initStores first, because
     * okInterval is not null-checked.
     */
    public long getLong(String key) {
        return okInterval.getLong(key, 0L);
    }

    public String getStringOrEmpty(String key) {
        return okInterval.getString(key, "");
    }

    public void putLong(String key, long value) {
        okInterval.putLong(key, value);
    }

    public void putBoolean(String key, boolean value) {
        okInterval.putBoolean(key, value);
    }

    public int getDisplayMode() {
        return config.getInt("display_mode", 0);
    }

    /**
     * Returns defaultValue for an empty or null key and also when the CONFIG_orther store is not
     * yet created, so it works before initStores.
     */
    public int getIntOrDefault(String key, int defaultValue) {
        if (!TextUtils.isEmpty(key) && prefs != null) {
            return prefs.getInt(key, defaultValue);
        }
        return defaultValue;
    }

    public String getProvincesCode() {
        return okInterval.getString("PROVINCES_CODE", "");
    }

    /**
     * Reads no preference. It returns the current time reported by TimeFormat for the application
     * context held in ContextHolder.
     */
    public long getTimeFormatValue() {
        return TimeFormat.getInstance(ContextHolder.appContext).getCurrentTime();
    }

    /**
     * The first call runs initStores, which also opens the other three stores and writes the
     * startup flags. It then returns the LIVE_CONFIG store.
     */
    public PreferenceStore getLiveConfig(Context context) {
        if (okInterval == null) {
            initStores(context);
        }
        return okInterval;
    }


    /**
     * How far back time shift reaches: an older point is played as look-back.
     */
    public long getTimeShiftLimitMillis() {
        return 2 * 60 * 60 * 1000L;
    }

    /**
     * When the user accepted the terms, in ms; 0 until stored.
     */
    public long getUserConfTime() {
        return okInterval.getLong("user_conf_time", 0L);
    }

    public int getUpdateFreq() {
        // An unset frequency reads as 1005.
        return okInterval.getInt("KEY_UPDATE_FREQ", 1005);
    }

    /**
     * An empty key yields "" rather than defaultValue; for example, getOtherString("", "x")
     * returns "". A non-empty key needs initStores to have run.
     */
    public String getOtherString(String key, String defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        return prefs.getString(key, defaultValue);
    }

    public void setUpdateFreq(int updateFreq) {
        okInterval.putInt("KEY_UPDATE_FREQ", updateFreq);
    }

    public void setAutoStart(boolean enable) {
        okInterval.putBoolean("auto_start", enable);
    }

    /**
     * Reads false both when the flag is unset and when the CONFIG store is not yet created.
     */
    public boolean isDecoderInitialized() {
        if (config != null) {
            return config.getBooleanOrFalse("init_decoder");
        } else {
            return false;
        }
    }


    /**
     * Each field store is created only while still null, so repeated calls keep the existing
     * instances.
     */
    public void initStores(Context context) {
        if (okInterval == null) {
            okInterval = new PreferenceStore(context, "LIVE_CONFIG");
        }
        if (config == null) {
            config = new PreferenceStore(context, "CONFIG");
        }
        if (prefs == null) {
            prefs = new PreferenceStore(context, "CONFIG_orther");
        }
        if (decodeConfig == null) {
            decodeConfig = new PreferenceStore(context, "DECODE_CONFIG");
        }
        // The "kk" store is opened anew on each call. The four flags below are rewritten every
        // time, so trywatch is reset to true and requestD to false.
        PreferenceStore kkStore = new PreferenceStore(context, "kk");
        kkStore.putBoolean("processv1", true);
        kkStore.putBoolean("processv2", true);
        okInterval.putBoolean("trywatch", true);
        okInterval.putBoolean("requestD", false);
    }

    public boolean isAutoStart(Context context) {
        return okInterval.getBoolean("auto_start", false);
    }

    /**
     * After the first read that finds the key, the value is cached. Later writes to
     * key_low_device_flag are not seen by this method for the life of the instance.
     */
    public boolean isLowDeviceFlag() {
        if (lowDeviceFlag != null) {
            return lowDeviceFlag.get();
        }
        if (okInterval.hasKey("key_low_device_flag")) {
            boolean lowDevice = okInterval.getBoolean("key_low_device_flag", false);
            lowDeviceFlag = new AtomicBoolean(lowDevice);
            return lowDevice;
        }
        // An absent key is not cached, so the store is checked again on the next call.
        return false;
    }

    public boolean isOpenConfig() {
        return okInterval.getBoolean("open_config", true);
    }

    // True for the boot broadcast, or while uptime is between 20 and 90 seconds.
    public boolean isBootOrStartupWindow(String action) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            return true;
        } else {
            // Both bounds are inclusive. For example, uptime 45000 ms gives true, while 10000 or
            // 120000 gives false.
            return SystemClock.uptimeMillis() <= 90000L && SystemClock.uptimeMillis() >= 20000L;
        }
    }

    public void putString(String key, String value) {
        okInterval.putString(key, value);
    }

    public void putInt(String key, int value) {
        okInterval.putInt(key, value);
    }

    public void putOtherBoolean(String key, boolean enable) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // An empty key was already ignored above without writing anything.
        prefs.putBoolean(key, enable);
    }

    /**
     * Writes nothing if the key is empty or the CONFIG_orther store has not been created.
     */
    public void putOtherInt(String key, int version) {
        if (!TextUtils.isEmpty(key) && prefs != null) {
            prefs.putInt(key, version);
        }
    }

    public void putOtherString(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // A null or empty value is stored as "".
        prefs.putString(key, TextUtils.isEmpty(value) ? "" : value);
    }

    public void setDisplayMode(int mode) {
        config.putInt("display_mode", mode);
    }

    public void setDecoderInitialized() {
        config.putBoolean("init_decoder", true);
    }

    public void setCityCode(String value) {
        okInterval.putString("CITY_CODE", value);
    }

    public String getCityCode() {
        return okInterval.getString("CITY_CODE", "");
    }

    public boolean isPlaybackMemory() {
        return okInterval.getBoolean("playback_memory", false);
    }

    public void setPlaybackMemory(boolean enable) {
        okInterval.putBoolean("playback_memory", enable);
    }

    public void setOpenConfig(boolean enable) {
        okInterval.putBoolean("open_config", enable);
    }


    public void setProvincesCode(String value) {
        okInterval.putString("PROVINCES_CODE", value);
    }

    /**
     * Reads true until a value has been written.
     */
    public boolean isStartCn() {
        return okInterval.getBoolean("KEY_START_CN", true);
    }

    public int getInt(String key) {
        return okInterval.getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        return okInterval.getInt(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return okInterval.getBoolean(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return okInterval.getString(key, defaultValue);
    }


    public boolean getOtherBooleanOrFalse(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        return prefs.getBoolean(key, false);
    }

    /**
     * An empty key returns false even when the given default is true. Otherwise `enable` serves as
     * the default for an absent key.
     */
    public boolean getOtherBoolean(String key, boolean enable) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        return prefs.getBoolean(key, enable);
    }

    public String getUserCity() {
        return okInterval.getString("KEY_USER_CITY", "");
    }

    public void setUserCity(String value) {
        okInterval.putString("KEY_USER_CITY", value);
    }
}
