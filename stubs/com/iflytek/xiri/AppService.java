package com.iflytek.xiri;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for iFlytek Xiri's AppService (the voice assistant's SDK, not served by any registry
 * here). On a device the assistant, an outside program, binds to this service and calls the
 * registered live-TV listener for each spoken command; here no assistant binds, so the listener is
 * called only by whoever holds the service (a test).
 */
public abstract class AppService extends Service {

    /** The live-TV voice commands the assistant delivers. */
    public interface ITVLiveListener {
        void onChangeChannel(int channelNum);

        void onNextChannel();

        void onOpen();

        void onPrevChannel();

        void onChangeChannel(String channel, String windowId);
    }

    public ITVLiveListener liveListener;

    public abstract void onInit();

    public void setTVLiveListener(ITVLiveListener listener) {
        liveListener = listener;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        onInit();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
