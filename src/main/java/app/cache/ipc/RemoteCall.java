package app.cache.ipc;

/**
 * A request in flight that can be cancelled.
 */
public interface RemoteCall {
    boolean cancel(boolean mayInterruptIfRunning);
}
