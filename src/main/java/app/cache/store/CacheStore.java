/*
 * Key-value storage for cached responses, with a serializable entry holding body bytes,
 * validators, headers and expiry.
 */
package app.cache.store;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public interface CacheStore {
    CacheEntry get(String key);
    void put(String key, CacheEntry entry);
    void remove(String key);
    void clear();

    class CacheEntry implements Serializable {
        public byte[] data;
        public long lastModified;
        public Map<String, List<String>> responseHeaders = Collections.emptyMap();
        public String etag;
        public long serverDate;
        public long ttl;
        public CacheEntry() {}
        /**
         * ttl is compared with the wall clock, so it is an absolute expiry in epoch milliseconds.
         */
        public boolean isFresh() {
            return System.currentTimeMillis() <= this.ttl;
        }
    }
}
