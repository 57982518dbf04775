package player.core.upgrade.util;

import splayer.core.service.SPlayerLog;

/**
 * The player upgrade's log lines, written to the host's log through SPlayerLog.
 */
public class AppLogger {

    public static void info(String msg) {
        SPlayerLog.log("SPlayerUpgradeTag", msg);
    }

    public static void error(String msg) {
        SPlayerLog.log("SPlayerUpgradeTag", "error: " + msg);
    }
}
