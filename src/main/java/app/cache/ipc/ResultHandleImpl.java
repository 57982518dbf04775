package app.cache.ipc;

public class ResultHandleImpl implements ResultHandle {

    /**
     * Set once the request has completed; no more data follows.
     */
    public volatile boolean finished;

    public void finish() {
        finished = true;
    }
}
