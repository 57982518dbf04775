package app.base.common.util;

import app.common.base.ContextHolder;
import app.live.core.upload.WifiUploadServer;

/**
 * Readies the self-built channel upload before a panel shows its address.
 */
public class SelfBuildHelper {
    public static SelfBuildHelper instance;

    public static SelfBuildHelper getInstance() {
        if (instance == null) {
            synchronized (SelfBuildHelper.class) {
                if (instance == null) {
                    instance = new SelfBuildHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Stops an upload server left running by an earlier showing: setting the status listener
     * probes a port and starts a new server every time, so only one keeps listening.
     */
    public void prepare() {
        WifiUploadServer.getInstance(ContextHolder.appContext).stopUploadServer();
    }
}
