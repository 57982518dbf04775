package com.quatetec.tvsdk.epg;

/**
 * Result of one EPG load. onSuccess gets the day's programs as Base64 of an
 * api.live.ProgramOuterClass.Programs message.
 */
public interface EpgLoaderCallback {
    void onSuccess(String s);

    void onFail(Throwable throwable);
}
