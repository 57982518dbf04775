package app.core.common.log.printer;

public enum ChannelListFragment {

    VERBOSE,
    DEBUG,
    INFO,
    WARN,
    ERROR
}
