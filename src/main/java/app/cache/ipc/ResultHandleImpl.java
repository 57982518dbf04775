package app.cache.ipc;

public class ResultHandleImpl implements ResultHandle {

    /**
     * Told that the request has completed; no more data follows. Nothing reads that, so it keeps
     * no state.
     */
    public void finish() {
    }
}
