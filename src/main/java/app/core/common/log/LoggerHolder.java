package app.core.common.log;

import android.util.Log;

import app.logging.base.Logger;

/**
 * Holds the app's Logger. The one it starts with formats each message and writes it to logcat
 * through app.ValneFen.util.log.Logger, under that logger's tag.
 */
public class LoggerHolder {

    public static Logger logger = new Logger() {
        @Override
        public void error(String format, Object... args) {
            write(Log.ERROR, format, args);
        }

        @Override
        public void info(String format, Object... args) {
            write(Log.INFO, format, args);
        }

        @Override
        public void debug(String format, Object... args) {
            write(Log.DEBUG, format, args);
        }

        @Override
        public void warn(String format, Object... args) {
            write(Log.WARN, format, args);
        }

        @Override
        public void verbose(String format, Object... args) {
            write(Log.VERBOSE, format, args);
        }
    };

    public static Logger getLogger() {
        return logger;
    }

    public static void write(int level, String format, Object... args) {
        app.ValneFen.util.log.Logger.writeLog(level, app.ValneFen.util.log.Logger.tag, String.format(format, args));
    }
}
