package splayer.core.service.http;

import splayer.core.service.SPlayerLog;

/**
 * The streaming service's log lines, written to the host's log through SPlayerLog.
 */
public class LogWriter {

    public static void write(String msg) {
        SPlayerLog.log("SPlayerTag", msg);
    }
}
