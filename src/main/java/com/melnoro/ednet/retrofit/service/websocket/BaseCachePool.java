package com.melnoro.ednet.retrofit.service.websocket;

import com.melnoro.ednet.retrofit.model.aigc.ICacheTarget;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps up to onSetupMaxCacheCount() items by key. A new key over the limit takes the place of
 * the item used longest ago (compare orders by last use). Each obtain hands the item out reset.
 */
public abstract class BaseCachePool<T extends ICacheTarget<T>> implements ICachePool<T>, Comparator<CacheItem<T>> {

    private final Map<String, CacheItem<T>> cache = new HashMap<>();

    @Override
    public int compare(CacheItem<T> o1, CacheItem<T> o2) {
        return Long.compare(o1.lastUsed, o2.lastUsed);
    }

    @Override
    public T onObtainCacheAfter(ICacheTarget<T> target) {
        return target.reset();
    }

    @Override
    public synchronized T obtain(String key) {
        CacheItem<T> item = cache.get(key);
        if (item == null) {
            if (cache.size() >= onSetupMaxCacheCount()) {
                cache.remove(Collections.min(cache.values(), this).key);
            }
            item = new CacheItem<>(key, onCreateCache());
            cache.put(key, item);
        }
        item.lastUsed = System.nanoTime();
        return onObtainCacheAfter(item.target);
    }
}
