package tvcore.common.module.server;

import android.content.Context;

import app.core.common.device.DeviceIdManager;
import sdk.AppContext.core.http.HttpClient;

/**
 * Gets the app ready to talk to its servers: the HTTP client and the device id its requests carry.
 */
public class ServerBootstrap {
    public static final ServerBootstrap instance = new ServerBootstrap();

    public static ServerBootstrap getInstance() {
        return instance;
    }

    public void start(Context context) {
        HttpClient.init(context);
        DeviceIdManager.getInstance(context).initUuid();
    }
}
