/*
 * Rx subscribe-time action that keeps the callback, cache tag and target class given at creation
 * and passes them to ApiRequest.loadCache, which signals onStart and may deliver a cached result.
 */
package com.renrovo.carapp.request;

import com.renrovo.carapp.api.ResultCallback;

/**
 * 读取缓存数据
 *
 */
final class LoadCacheAction implements rx.functions.Action0 {
    private final ResultCallback callback;
    private final String tag;
    private final Class clazz;

    private LoadCacheAction(ResultCallback callback, String tag, Class clazz) {
        this.callback = callback;
        this.tag = tag;
        this.clazz = clazz;
    }

    public static rx.functions.Action0 create(ResultCallback callback, String tag, Class clazz) {
        return new LoadCacheAction(callback, tag, clazz);
    }

    @Override
    public void call() {
        ApiRequest.loadCache(this.callback, this.tag, this.clazz);
    }
}
