package app.cache;

import java.util.List;
import java.util.Map;

import app.cache.ipc.ResultHandle;

/**
 * Events of one request: the status and headers, the handle of the result, the completion.
 */
public interface CacheCallback {
    boolean onStatus(int code, Map<String, List<String>> headers, Object extra);

    void onHandler(ResultHandle handler, Object extra);

    void onComplete(CompletionEvent event, Object extra);
}
