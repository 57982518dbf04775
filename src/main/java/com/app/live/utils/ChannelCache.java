/*
 * Loads the full channel list through PluginManager and keeps a fallback copy as Base64 of its
 * protobuf bytes under "cn_cache" in the "CP_cache" preferences. Success and failure of the load
 * both run the same parse routine: unpack the response data into a Channel.Plist, cache it if it
 * has entries, report to UrlHasher whether parsing gave a list, and fall back to the cached copy
 * when the network list is missing or empty. The listener then receives that list, which can still
 * be null when both sources fail.
 */
package com.app.live.utils;

import android.content.Context;
import android.util.Base64;

import api.Common;
import api.live.Channel;

import com.quatetec.tvsdk.api.ChannelDataLoadCallback;
import com.quatetec.tvsdk.plugin.PluginManager;
import com.app.live.utils.PreferenceStore;

import sdk.AppContext.core.http.UrlHasher;

public class ChannelCache {
    public static ChannelCache instance;
    public Context context;
    public final PreferenceStore spUtils;

    public ChannelCache(Context context) {
        this.context = context;
        this.spUtils = new PreferenceStore(context, "CP_cache");
    }

    /**
     * The first caller's context is kept; contexts passed on later calls are ignored.
     */
    public static ChannelCache getInstance(Context context) {
        if (instance == null) {
            synchronized (ChannelCache.class) {
                if (instance == null) {
                    instance = new ChannelCache(context);
                }
            }
        }
        return instance;
    }

    public void setCachedBase64(String str) {
        this.spUtils.putString("cn_cache", str);
    }

    public String getCachedBase64() {
        return this.spUtils.getStringOrEmpty("cn_cache");
    }


    public interface OnChannelsLoadedListener {
        void onChannelsLoaded(Channel.Plist plist);
    }

    public void loadChannels(final OnChannelsLoadedListener callback) {
        PluginManager.loadAllChannels(new ChannelDataLoadCallback() {

            @Override
            public void onSuccess(byte[] bytes) {
                parseResponse(bytes);
            }

            @Override
            public void onFailure(Throwable th) {
                // Failure goes through the same path with null bytes, so the listener still gets
                // the cached list.
                parseResponse(null);
            }

            private void parseResponse(byte[] bytes) {
                Channel.Plist plist = null;
                if (bytes != null && bytes.length > 0) {
                    try {
                        // Any failure to parse the envelope or unpack its data leaves plist null.
                        plist = Common.Respone.parseFrom(bytes).getData().unpack(Channel.Plist.class);
                    } catch (Exception unused) {
                        plist = null;
                    }
                    try {
                        // Only a non-empty list overwrites the cache, so an empty server reply
                        // keeps the last good copy.
                        if (!(plist == null || plist.getListList() == null || plist.getListList().isEmpty())) {
                            setCachedBase64(Base64.encodeToString(plist.toByteArray(), Base64.DEFAULT));
                        }
                    } catch (Exception unused) {
                    }
                }
                // Passes true whenever parsing produced a plist, even one with no entries.
                UrlHasher.getInstance().recordFailure(plist != null);
                // 网络数据为空时回退到缓存
                if (plist == null || plist.getListList() == null || plist.getListList().isEmpty()) {
                    plist = getCachedPlist();
                }
                // May pass null when the network result was unusable and the cache is missing or
                // unreadable.
                notifyListener(plist);
            }

            private void notifyListener(Channel.Plist plist) {
                // A null callback is allowed; the result is then dropped.
                if (callback != null) {
                    callback.onChannelsLoaded(plist);
                }
            }
        });

    }


    /**
     * Also used directly as the fallback in loadChannels.
     */
    public Channel.Plist getCachedPlist() {
        Channel.Plist plist = null;
        try {
            // Base64.DEFAULT matches the encode call. A missing or corrupt cache makes this return null.
            byte[] decode = Base64.decode(getCachedBase64(), Base64.DEFAULT);
            plist = Channel.Plist.parseFrom(decode);
        } catch (Throwable unused) {
        }
        return plist;
    }
}
