package app.cache.ipc;

/**
 * The handle through which a request's result is read.
 */
public interface ResultHandle {
}
