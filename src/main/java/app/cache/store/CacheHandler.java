/*
 * Callback that takes a cache key with its string map.
 */
package app.cache.store;

import java.util.Map;

public interface CacheHandler {
    boolean handleCache(String key, final Map<String, String> values);
}
