package app.cache.model;

import app.cache.store.CacheStore;

/**
 * The cache entry a completed request left.
 */
public class CacheRecord extends CacheStore.CacheEntry {
}
