/*
 * Declares saving a cache entry and looking one up by its cache key.
 */
package app.dao;

import app.action3.CacheEntry;

public interface FileCacheDao {
    void save(CacheEntry entry);

    CacheEntry findByKey(String cacheKey);
}
