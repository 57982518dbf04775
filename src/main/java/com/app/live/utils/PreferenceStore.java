/*
 * Wraps one SharedPreferences file, chosen in the constructor, with typed getters that read
 * straight from prefs and setters that write through a single editor created once. Each put and
 * clearAll applies asynchronously, while removeKey commits synchronously and reports whether the
 * write succeeded.
 */
package com.app.live.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.Map;

/**
 * A wrapper class for {@link SharedPreferences}
 */
public class PreferenceStore {

    public final SharedPreferences prefs;
    public final SharedPreferences.Editor editor;


    /**
     * Passes a null name, so the default shared preferences are used and the mode argument is
     * ignored.
     */
    public PreferenceStore(Context context) {
        this(context, null, 0);
    }

    public PreferenceStore(Context context, String storeName) {
        this(context, storeName, Context.MODE_PRIVATE);
    }

    /**
     * A null or empty storeName selects the default shared preferences and ignores mode; a null
     * context throws before any field is set.
     */
    public PreferenceStore(Context context, String storeName, int mode) {
        if (context == null) {
            throw new IllegalArgumentException();
        }
        if (TextUtils.isEmpty(storeName)) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        } else {
            prefs = context.getSharedPreferences(storeName, mode);
        }
        // This one editor is reused by every setter, removeKey and clearAll rather than creating a
        // new one per write.
        editor = prefs.edit();
    }

    /**
     * Returns false for a null or empty key instead of passing it on to contains.
     */
    public boolean hasKeySafe(String key) {
        if(TextUtils.isEmpty(key) || prefs == null) return false;
        return prefs.contains(key);
    }

    public boolean hasKey(String key) {
        return prefs.contains(key);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    /**
     * Returns "" when the key is absent.
     */
    public String getStringOrEmpty(String key) {
        return prefs.getString(key,"");
    }

    public boolean getBooleanOrFalse(String key) {
        return prefs.getBoolean(key, false);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }


    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        editor.putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        editor.putString(key, value).apply();
    }

    /**
     * Uses commit, which blocks and returns the write result, unlike the apply-based setters.
     */
    public boolean removeKey(String key) {
        return editor.remove(key).commit();
    }

    public Map<String, ?> getAllEntries() {
        return prefs.getAll();
    }

    public void clearAll() {
        editor.clear().apply();
    }
}
