package app.cache;

import app.cache.model.CacheRecord;

/**
 * How a request ended: its result code, a message (may be null) and the cached record.
 */
public interface CompletionEvent {
    int getResultCode();

    String getMessage();

    CacheRecord getCacheRecord();
}
