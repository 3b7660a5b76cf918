/*
 * Rx per-item action that sends each emitted result, with its stored tag, to ApiRequest.saveCache,
 * which caches it when the tag is non-empty.
 */
package com.renrovo.carapp.request;

/**
 * 保存缓存数据
 */
final class SaveCacheAction implements rx.functions.Action1 {
    private final String tag;

    private SaveCacheAction(String tag) {
        this.tag = tag;
    }

    public static rx.functions.Action1 create(String tag) {
        return new SaveCacheAction(tag);
    }

    @Override
    public void call(Object result) {
        ApiRequest.saveCache(this.tag, result);
    }
}
