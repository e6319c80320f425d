/*
 * Contract for a keyed pool of reusable cache targets, with hooks for capacity, creation and
 * post-obtain handling.
 */
package com.melnoro.ednet.retrofit.service.websocket;

import com.melnoro.ednet.retrofit.model.aigc.ICacheTarget;

public interface ICachePool<T extends ICacheTarget<T>> {

    int onSetupMaxCacheCount();

    T onCreateCache();

    T onObtainCacheAfter(ICacheTarget<T> target);

    T obtain(String key);

}
