/*
 * Caches a list in memory behind ICacheDataLoader. keep stores the given list, retrieve hands back
 * a copy, and release empties it. Every method is synchronized on the loader, so these calls never
 * interleave.
 */
package com.syvaro.skytube.data.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * {@code ICacheDataLoader}针对{@code List}类型的实现
 *
 */
public abstract class AbstractCacheCollectionLoader<T> implements ICacheDataLoader<List<T>> {
    private Collection<T> cacheData;
    private long keepTime = 0L;

    @Override
    public synchronized boolean isCacheValid() {
        // An empty cached list counts as invalid, the same as nothing kept.
        return cacheData != null && cacheData.size() > 0;
    }

    @Override
    public synchronized void keep(List<T> dataToCache) {
        if (dataToCache == null) {
            throw new IllegalArgumentException("Parameter can't be null");
        }
        keepTime = System.currentTimeMillis();
        cacheData = dataToCache;
    }

    @Override
    public synchronized void release() {
        keepTime = 0L;
        if (cacheData != null) {
            // This clears the very list that was passed to keep, so a caller still holding that
            // list sees it emptied.
            cacheData.clear();
        }
    }

    @Override
    public synchronized List<T> retrieve() {
        if (cacheData == null) return Collections.emptyList();
        return new ArrayList<>(cacheData);
    }
}
