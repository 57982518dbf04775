package app.cache.request;

public class RequestOptions {

    /**
     * Milliseconds a caller waits for the response.
     */
    public int timeout;

    public int getTimeout() {
        return timeout;
    }
}
