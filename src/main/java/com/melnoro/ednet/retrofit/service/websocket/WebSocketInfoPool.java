/*
 * Pool specialised for WebSocketInfo on top of BaseCachePool, reporting a maximum of ten entries
 * and creating empty WebSocketInfo objects on demand.
 */
package com.melnoro.ednet.retrofit.service.websocket;

import com.melnoro.ednet.retrofit.model.aigc.ICacheTarget;
import com.melnoro.ednet.retrofit.model.aigc.WebSocketInfo;

public class WebSocketInfoPool extends BaseCachePool {

    @Override
    public int compare(Object o1, Object o2) {
        // Both arguments are cast to CacheItem before delegating; objects of any other type throw
        // ClassCastException.
        return super.compare((CacheItem<WebSocketInfo>) o1, (CacheItem<WebSocketInfo>) o2);
    }

    @Override
    public int onSetupMaxCacheCount() {
        return 10;
    }

    @Override
    public ICacheTarget onCreateCache() {
        return new WebSocketInfo();
    }

    @Override
    public WebSocketInfo obtain(String key) {
        return (WebSocketInfo) super.obtain(key);
    }
}
