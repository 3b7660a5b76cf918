/*
 * Runs an RxJava request with a cache in front of it. On subscribe, the callback gets onStart and
 * then an early onSuccess, but only if the tag is non-empty and the cached JSON parses. Each
 * emitted item is saved under the tag when its code is 0 and then passed to onNext. Completion
 * calls onCompleted and errors go to onError. The small action classes in this package only
 * forward to the static helpers here.
 */
package com.renrovo.carapp.request;

import android.text.TextUtils;

import com.renrovo.carapp.api.ResultCallback;
import com.renrovo.carapp.cache.CacheManager;
import com.renrovo.carapp.model.base.BaseResultModel;
import com.renrovo.library.rx.ObservableTransformers;
import com.renrovo.library.util.JsonUtils;
import com.renrovo.library.util.LogUtils;
import com.renrovo.library.util.Md5Utils;

import org.apache.commons.lang.StringUtils;

import rx.Observable;
import rx.Subscription;

public class ApiRequest {

    /**
     * The tag both turns caching on and names the key, and clazz is the type the cached JSON is
     * parsed into. Because the load action runs at subscription, a cached value can reach the
     * callback before any network result.
     */
    public Subscription request(final String tag, final Class clazz, Observable observable, final ResultCallback callback) {
        return observable
                .compose(ObservableTransformers.ioToMain())
                .doOnSubscribe(LoadCacheAction.create(callback, tag, clazz))
                .doOnCompleted(FinishAction.create(callback))
                .doOnNext(SaveCacheAction.create(tag))
                .subscribe(SuccessAction.create(callback), new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        callback.onError(throwable);
                    }
                });
    }

    static void loadCache(ResultCallback callback, String tag, Class clazz) {
        callback.onStart();
        if (StringUtils.isNotEmpty(tag)) {
            Object result = readCache(tag, clazz);
            if (result != null) {
                callback.onSuccess(result);
            }
        }
    }

    static void finish(ResultCallback callback) {
        callback.onCompleted();
    }

    static void saveCache(String tag, Object result) {
        if (StringUtils.isNotEmpty(tag)) {
            ApiRequest.cacheResult(tag, (BaseResultModel) result);
        }
    }

    static void notifySuccess(ResultCallback callback, Object result) {
        BaseResultModel data = (BaseResultModel) result;
        callback.onNext(data);
    }

    public Subscription requestWithoutTag(Observable observable, final ResultCallback callback) {
        // An empty tag turns off both the cache read and the cache write, so only network results
        // reach the callback.
        return request("", null, observable, callback);
    }

    public static void cacheResult(String tag, BaseResultModel data) {
        if (CacheManager.getInstance().isCacheable(tag) && data != null) {
            int code = data.getCode();
            // Only results with code 0 are stored, so a response with any other code leaves the
            // earlier entry for that tag in place.
            if (code == 0) {
                String cacheData = JsonUtils.toJson(data);
                if (!TextUtils.isEmpty(cacheData)) {
                    CacheManager.getInstance().putCache(tag, cacheData);
                }
            }
        }
    }

    /**
     * Any failure while reading or parsing is logged and becomes null, which loadCache treats as a
     * cache miss.
     */
    public static <T> T readCache(String tag, Class<T> clazz) {
        T result = null;
        try {
            String json = CacheManager.getInstance().getCache(tag);
            result = JsonUtils.fromJson(json, clazz);
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return result;
    }

    public static String buildCacheKey(Integer moduleId, String... modulePath) {
        StringBuilder moduleUrl = new StringBuilder();
        // Example: moduleId 2 with parts "a" and "b" hashes "2?ab". A null moduleId gives "null?ab".
        // Parts have no separator, so ("ab","c") and ("a","bc") share a key.
        moduleUrl.append(moduleId).append('?');
        for (String p : modulePath) {
            moduleUrl.append(p);
        }
        return Md5Utils.md5(moduleUrl.toString());
    }
}
