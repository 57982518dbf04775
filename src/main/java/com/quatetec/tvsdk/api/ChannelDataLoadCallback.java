package com.quatetec.tvsdk.api;

/**
 * Gets the channel list the playback plugin loaded: the backend's answer as it came (an
 * api.Common.Respone holding an api.live.Channel.Plist), or why it could not be had.
 */
public interface ChannelDataLoadCallback {
    void onSuccess(byte[] bytes);

    void onFailure(Throwable th);
}
