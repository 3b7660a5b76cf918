/*
 * Rx completion action that holds one callback and, when run, passes it to ApiRequest.finish,
 * which calls onCompleted on it.
 */
package com.renrovo.carapp.request;

import com.renrovo.carapp.api.ResultCallback;

/**
 * 任务结束
 *
 */
final class FinishAction implements rx.functions.Action0 {
    private final ResultCallback callback;

    private FinishAction(ResultCallback callback) {
        this.callback = callback;
    }

    public static rx.functions.Action0 create(ResultCallback callback) {
        return new FinishAction(callback);
    }

    @Override
    public void call() {
        ApiRequest.finish(this.callback);
    }
}
