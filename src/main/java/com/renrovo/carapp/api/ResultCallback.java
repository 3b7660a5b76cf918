/*
 * Request callback base whose hooks default to doing nothing, except onError, which logs the
 * throwable, and onNext, which every subclass must implement.
 */
package com.renrovo.carapp.api;

import com.renrovo.library.util.LogUtils;

public abstract class ResultCallback<T> {
    public void onStart() {}

    public abstract void onNext(T result);

    public void onError(Throwable e) {
        LogUtils.error(e);
    }

    public void onCompleted() {}

    public void onSuccess(T cached) {}
}
