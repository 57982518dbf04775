package app.core.common.log.printer;

import android.util.Log;

import app.core.common.log.LoggerHolder;
import app.logging.base.Logger;

public class LogForwarder implements LogPrinter {

    @Override
    public String getKey() {
        return LogForwarder.class.getSimpleName();
    }

    @Override
    public void log(ChannelListFragment level, String tag, String msg, Throwable throwable) {
        final Logger logger = LoggerHolder.getLogger();
        if (logger == null) {
            return;
        }
        switch (level) {
            case ERROR:
                logger.error("tag: %s, msg: %s", tag, throwable == null ? msg : msg + "\n" + Log.getStackTraceString(throwable));
                break;
            case INFO:
                logger.info("tag: %s, msg: %s", tag,msg);
                break;
            case DEBUG:
                logger.debug("tag: %s, msg: %s", tag, msg);
                break;
            case WARN:
                logger.warn("tag: %s, msg: %s", tag,msg);
                break;
            case VERBOSE:
                logger.verbose("tag: %s, msg: %s", tag,msg);
                break;

        }
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
