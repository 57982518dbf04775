package com.norrovex.base.log;

import app.core.common.log.LoggerHolder;

/**
 * Where the streaming service's log lines (SPlayerLog, which finds this class by name) join the
 * app's log.
 */
public class HostLogProxy {

    public static void log(String tag, String msg) {
        LoggerHolder.getLogger().info("%s: %s", tag, msg);
    }
}
