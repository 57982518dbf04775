/*
 * Keeps one process-wide PreferenceStore over the "PERMANENT_DATA" file. initStore creates it
 * lazily, and the single integer getter reads from it.
 */
package app.tv.live.settings;

import android.content.Context;

import com.app.live.utils.PreferenceStore;

public class PermanentSettings {
    public static PermanentSettings instance = new PermanentSettings();
    public PreferenceStore store;

    public static PermanentSettings getInstance() {
        return instance;
    }

    public void initStore(Context context, String config) {
        // The store is created only once, so later calls keep the first context's store.
        if (store == null) {
            store = new PreferenceStore(context, "PERMANENT_DATA");
        }
    }

    /**
     * Returns 0 both when the key is unset and when initStore has not yet run.
     */
    public int getShowFsXkSetting() {
        if (store != null) {
            return store.getInt("is_show_fs_xk_setting", 0);
        } else {
            return 0;
        }
    }
}
