/*
 * Keeps the user's favorite channels as "pid:name" strings, saved as one JSON array in a
 * preference store, and turns them into channel objects looked up in ChannelListCache. init must
 * run first: it creates the store, parser and lists, loads the saved keys and calls reloadDaos.
 * add and remove change favoriteKeys, write the whole list back, then rebuild favoriteDaos from
 * the cache. Matching always uses only the pid part of a key. restoreFavorites wipes the store and
 * adds back each saved key whose pid is still in the cache.
 */
package com.app.live.utils;

import android.content.Context;
import android.text.TextUtils;

import api.live.Channel;

import java.util.ArrayList;
import java.util.List;

import app.core.live.channel.ChannelListCache;
import app.core.live.channel.ChannelUtils;

import com.google.gson.Gson;

public class FavoriteManager {
    public Context context;
    public static FavoriteManager instance = new FavoriteManager();

    public PreferenceStore prefs;
    public Gson jsonParser;
    public List<Channel.PinDao> favoriteDaos;
    public ArrayList<String> favoriteKeys;

    public static FavoriteManager getInstance() {
        return instance;
    }

    /**
     * Preference key under which the whole JSON array of favorite keys is stored.
     */
    private static final String FAVORITE_SET_KEY = "FAVORITE_SET_KEY_NEW2";

    public void init(Context context) {
        this.context = context;
        prefs = new PreferenceStore(context, "FAVORITE");
        favoriteDaos = new ArrayList<>();
        jsonParser = new Gson();

        try {
            String src = prefs.getStringOrEmpty(FAVORITE_SET_KEY);
            // Parsed as a raw ArrayList. Gson returns null for an empty string, and parse errors
            // are swallowed, so both cases fall through to the empty list below.
            favoriteKeys = jsonParser.fromJson(src, ArrayList.class);
        } catch (Exception e) {}
        if (favoriteKeys == null) {
            favoriteKeys = new ArrayList<>();
        }

        // Needs channel groups already in ChannelListCache; if there are none, favoriteDaos stays
        // empty until a later reload.
        reloadDaos();
    }

    /**
     * Compares only the text before the first colon with the channel's pid and ignores the name.
     * For example, the key "12:News" matches any channel whose pid is "12".
     */
    public boolean isFavorite(Channel.PinDao dao) {
        if (dao == null) {
            return false;
        }

        if (favoriteKeys == null || favoriteKeys.isEmpty()) {
            return false;
        }

        for (String key : favoriteKeys) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            String[] keys = key.split(":");
            if (keys != null && keys.length > 0 && dao.getPid().equals(keys[0])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds favoriteDaos in key order from the first cached channel for each pid. It returns
     * false when there is no context or the cache has no groups, and true otherwise. A key whose
     * pid is not in the cache is skipped but stays in favoriteKeys.
     */
    public final synchronized boolean reloadDaos() {
        favoriteDaos.clear();
        if (context == null || favoriteDaos == null) return false;

        List<Channel.PGroup> groups = ChannelListCache.getInstance().getGroups();
        if (groups == null || groups.isEmpty()) return false;

        if (favoriteKeys != null && favoriteKeys.size() > 0) {
            for (String key : favoriteKeys) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                String[] keys = key.split(":");
                if (keys == null || keys.length <= 0) {
                    continue;
                }
                Channel.PinDao dao = ChannelListCache.getInstance().findFirstByPid(keys[0]);
                if (dao != null) favoriteDaos.add(dao);
            }
            return true;
        }
        return true;
    }

    public void restoreFavorites() {
        // The keys are copied first because clearAll below empties favoriteKeys and the whole
        // preference store.
        ArrayList<String> dataList = new ArrayList<>();
        if (favoriteKeys != null && !favoriteKeys.isEmpty()) {
            dataList.addAll(favoriteKeys);
        }

        clearAll();

        if (dataList.isEmpty()) return;

        try {
            for (String key : dataList) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                String[] keys = key.split(":");
                if (keys != null && keys.length > 0) {
                    Channel.PinDao dao = ChannelListCache.getInstance().findFirstByPid(keys[0]);
                    // add inserts at index 0, so re-adding in saved order reverses the list:
                    // ["1:A","2:B"] becomes ["2:B","1:A"]. add also drops self-built channels and
                    // writes the store on each call.
                    if (dao != null) add(dao);
                }
            }
        } catch (Exception e) {}
    }

    public void remove(Channel.PinDao dao) {
        if (dao == null) return;
        try {
            if (favoriteKeys != null && !favoriteKeys.isEmpty()) {
                // Walks from the end and stops at the first pid match, so only one key is removed
                // per call even if several share the pid.
                for (int i = favoriteKeys.size() - 1; i >= 0; i --) {
                    String key = favoriteKeys.get(i);
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    String[] keys = key.split(":");
                    if (keys != null && keys.length > 0) {
                        if (dao.getPid().equals(keys[0])) {
                            favoriteKeys.remove(key);
                            break;
                        }
                    }
                }
            }
        } catch (Throwable e) {}

        // The list is written back and favoriteDaos rebuilt even when no key matched.
        String str = jsonParser.toJson(favoriteKeys);
        prefs.putString(FAVORITE_SET_KEY, str);
        reloadDaos();
    }

    public List<Channel.PinDao> getFavoriteDaos() {
        return favoriteDaos;
    }

    /**
     * Self-built channels are never stored. The duplicate check uses favoriteDaos, so a channel
     * whose key is saved but not found in the cache is not seen as present. New keys go to the
     * front, newest first.
     */
    public void add(Channel.PinDao dao) {
        if (dao == null) return;
        if (ChannelUtils.isSelfBuildChannel(dao)) return;

        if (!favoriteDaos.contains(dao)) {
            String key = FavoriteKeys.toKey(dao);
            try {
                favoriteKeys.add(0, key);
                String str = jsonParser.toJson(favoriteKeys);
                prefs.putString(FAVORITE_SET_KEY, str);
                reloadDaos();
            } catch (Exception e) {}
        }
    }

    public void clearAll() {
        if (favoriteDaos != null) favoriteDaos.clear();
        if (favoriteKeys != null) favoriteKeys.clear();
        // Clears every entry in the "FAVORITE" store, not just the favorites key.
        if (prefs != null) prefs.clearAll();
    }
}
