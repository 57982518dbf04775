package lib.base.core.callback;

/**
 * The outcome of a panel's job, e.g. ChannelLoginView's QR login (true once logged in).
 */
public interface PlayerListener {

    void onResult(boolean success);
}
