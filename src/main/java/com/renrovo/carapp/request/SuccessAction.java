/*
 * Rx per-item action that forwards each emitted result to ApiRequest.notifySuccess, which casts it
 * to BaseResultModel and passes it to the stored callback's onNext.
 */
package com.renrovo.carapp.request;

import com.renrovo.carapp.api.ResultCallback;

/**
 * 返回成功
 *
 */
final class SuccessAction implements rx.functions.Action1 {
    private final ResultCallback callback;

    private SuccessAction(ResultCallback callback) {
        this.callback = callback;
    }

    public static rx.functions.Action1 create(ResultCallback callback) {
        return new SuccessAction(callback);
    }

    @Override
    public void call(Object result) {
        ApiRequest.notifySuccess(this.callback, result);
    }
}
