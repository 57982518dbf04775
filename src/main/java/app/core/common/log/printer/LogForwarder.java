package app.core.common.log.printer;

import app.core.common.log.LoggerHolder;
import app.logging.base.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;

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
                logger.error("tag: %s, msg: %s", tag, throwable == null ? msg : msg + "\n" + getStackTrace(throwable));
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

    private static String getStackTrace(Throwable throwable) {
        final StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
