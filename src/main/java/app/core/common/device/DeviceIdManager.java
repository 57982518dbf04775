/*
 * Produces a per-device uuid and keeps it in two places, a private preference store and a file
 * under external storage, so either copy can restore the other. One shared instance is built
 * through getInstance, and its constructor clears an older stored user id and its file a single
 * time. initUuid reads the preference first, then the file. When both are blank, it hashes device
 * identifiers plus random letters and writes the new value to both stores on a background thread.
 * generateRandomId reads the shared instance, so getInstance must have run first.
 */
package app.core.common.device;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.quatetec.tvsdk.plugin.PluginManager;

import java.io.File;
import java.util.Random;
import java.util.UUID;

import com.app.live.utils.Md5Util;
import app.ValneFen.lib.task.BackgroundTask;
import app.tv.live.settings.SettingsManager;
import com.app.live.utils.DeviceInfo;
import com.app.live.utils.FileUtils;
import com.app.live.utils.PreferenceStore;
import com.app.live.utils.StringUtils;

public class DeviceIdManager {

    /**
     * Prefers the live value from PluginManager and caches it; when that is empty it falls back to
     * the last cached value, so an earlier successful read survives a later empty one.
     */
    public String getHdDevice(Context context) {
        String deviceId = PluginManager.getHdDevice(context);
        if (!TextUtils.isEmpty(deviceId)) {
            prefs.putString("KEY_TEMP_HDDEVICEID", deviceId);
        } else {
            deviceId = prefs.getString("KEY_TEMP_HDDEVICEID", deviceId);
        }
        return deviceId;
    }

    /**
     * Empty until initUuid runs; getUuid returns it as it is, so callers before initialisation get
     * an empty string.
     */
    public String uuid = "";
    public String hdDeviceId = "";
    public String pendingId = "";
    /**
     * Left null when the constructor receives a null context.
     */
    public PreferenceStore prefs;
    public Context context;

    /**
     * Volatile so the double-checked locking in getInstance sees a fully built object.
     */
    public static volatile DeviceIdManager instance;

    public DeviceIdManager(Context context) {
        // With a null context, the cleanup and the save_qr_device_id flag below are both skipped.
        if (context == null) return;
        this.context = context;
        prefs = new PreferenceStore(context, "risk_user_info", Context.MODE_PRIVATE);
        try {
            // Clear the stored user id and its file only once
            if (!prefs.getBoolean("deleted_invalid_data", false)) {
                prefs.removeKey("risk_user_id");
                FileUtils.deleteRecursively(LocalFileHelper.getRuiFile("id.data"));
                // The flag is written last, so if a step above throws, the catch swallows it and
                // the cleanup is tried again on the next construction.
                prefs.putBoolean("deleted_invalid_data", true);
            }
        } catch (Throwable e) {
        }
        markSaveQrDeviceId();
    }

    /**
     * Only the context from the first call is used; later contexts are ignored once the instance
     * exists.
     */
    public static DeviceIdManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceIdManager.class) {
                if (instance == null) {
                    instance = new DeviceIdManager(context);
                }
            }
        }
        return instance;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Returns at once when uuid is already set, so repeated calls reuse the value; a value found
     * in storage only gets its file copy rewritten if that file is missing.
     */
    public void initUuid() {
        if (!TextUtils.isEmpty(uuid)) return;
        uuid = readPersistedUuid("risk_uuid", "uuid.data");
        if (TextUtils.isEmpty(uuid)) {
            uuid = generateUuid();
            saveUuidAsync(uuid, "risk_uuid", LocalFileHelper.getRuiFile("uuid.data"));
        } else {
            ensureUuidFile();
        }
    }

    /**
     * Returns an empty string when both copies are blank; a value found only in the file is copied
     * back into preferences so the next read finds it there.
     */
    public final String readPersistedUuid(String uuidKey, String uuidFileName) {
        String uuid = prefs.getString(uuidKey, "");
        if (StringUtils.isBlank(uuid)) {
            uuid = LocalFileHelper.readString(LocalFileHelper.getRuiFile(uuidFileName));
            if (!StringUtils.isBlank(uuid)) saveString(uuidKey, uuid);
        }
        return uuid;
    }

    public final void saveUuidAsync(final String uuid, final String uuidKey, final File uuidFile) {
        // Null becomes an empty string, so both stores receive text rather than null.
        final String ruid = TextUtils.isEmpty(uuid) ? "" : uuid;
        // The caller does not wait: initUuid returns with uuid already set in memory while both
        // copies are written on this thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DeviceIdManager.storeString(DeviceIdManager.this, uuidKey, ruid);
                LocalFileHelper.writeString(ruid, uuidFile);
            }
        }).start();
    }

    public final void saveString(String key, String value) {
        prefs.putString(key, value);
    }

    public void markSaveQrDeviceId() {
        prefs.putBoolean("save_qr_device_id", true);
    }

    public static String readUuid(DeviceIdManager manager) {
        return manager.uuid;
    }

    public static void storeString(DeviceIdManager manager, String key, String value) {
        manager.saveString(key, value);
    }

    public final String generateUuid() {
        String uid = "";
        if (!TextUtils.isEmpty(uid)) return uid;
        try {
            String andriodId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String serialNumber = DeviceInfo.getSerial();
            String macAddress = DeviceInfo.getMacAddress(context);
            // With no identifier at all, the hash input is just the random id; otherwise the
            // identifiers come first and the random id is appended, so two calls on the same
            // device still differ.
            if (StringUtils.isBlank(andriodId) && StringUtils.isBlank(serialNumber) && StringUtils.isBlank(macAddress)) {
                uid = generateRandomId();
            } else {
                // A null identifier adds the text null here, as Java string concatenation does.
                uid = andriodId + serialNumber + macAddress;
                uid += generateRandomId();
            }
        } catch (Throwable e) {
            uid += UUID.randomUUID().toString();
        }
        // If reading device info throws, a random value is added before encoding.
        return Md5Util.md5(uid);
    }

    /**
     * 64 letters from a 52-letter alphabet, followed by the hd device id.
     */
    public static String generateRandomId() {
        StringBuilder builder = new StringBuilder();
        // Each of the 64 positions draws uniformly from these 52 letters, giving 52^64 possible
        // prefixes.
        String key = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        Random random = new Random();
        for (int i = 0; i < 64; i++) {
            builder.append(key.charAt(random.nextInt(key.length())));
        }
        // Uses the static instance and its context, not the caller's, so it throws
        // NullPointerException if getInstance has not run yet.
        return builder.append(instance.getHdDevice(instance.context)).toString();
    }

    public void ensureUuidFile() {
        if (TextUtils.isEmpty(uuid)) return;
        final File uuidFile = LocalFileHelper.getRuiFile("uuid.data");
        // A null file does not return here; the background write then does nothing because
        // writeString ignores a null file.
        if (uuidFile != null && uuidFile.exists()) return;
        new BackgroundTask<Void>() {
            @Override
            public Void doInBackground() {
                // Reads uuid when the task runs, not when it was created.
                LocalFileHelper.writeString(DeviceIdManager.readUuid(DeviceIdManager.this), uuidFile);
                return null;
            }
        }.execute(new Void[0]);
    }
}
