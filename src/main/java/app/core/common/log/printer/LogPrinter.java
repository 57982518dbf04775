package app.core.common.log.printer;

public interface LogPrinter {

    String getKey();

    void log(ChannelListFragment level, String tag, String msg, Throwable throwable);

    boolean isEnabled();
}
