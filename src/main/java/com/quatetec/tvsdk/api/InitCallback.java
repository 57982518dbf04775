package com.quatetec.tvsdk.api;

/**
 * Told how loading the playback plugin ended: code 0 when it loaded, otherwise a failure code and
 * a message.
 */
public interface InitCallback {
    void onResult(int code, String msg);
}
