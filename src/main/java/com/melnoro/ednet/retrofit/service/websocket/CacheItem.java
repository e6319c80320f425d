package com.melnoro.ednet.retrofit.service.websocket;

/**
 * One pooled item under its key, with the time it was last handed out.
 */
public class CacheItem<T> {
    final String key;
    final T target;
    long lastUsed;

    CacheItem(String key, T target) {
        this.key = key;
        this.target = target;
    }
}
