package app.core.common.log.printer;

public class AndroidLogger implements LogPrinter {

    @Override
    public String getKey() {
        return AndroidLogger.class.getSimpleName();
    }

    @Override
    public void log(ChannelListFragment level, String tag, String msg, Throwable throwable) {
        switch (level) {
            case ERROR:
                android.util.Log.e(tag, msg, throwable);
                break;
            case INFO:
                android.util.Log.i(tag, msg, throwable);
                break;
            case DEBUG:
                android.util.Log.d(tag, msg, throwable);
                break;
            case WARN:
                android.util.Log.w(tag, msg, throwable);
                break;
            case VERBOSE:
                android.util.Log.v(tag, msg, throwable);
                break;

        }
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
