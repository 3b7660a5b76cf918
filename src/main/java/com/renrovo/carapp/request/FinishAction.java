package com.renrovo.carapp.request;

import com.renrovo.carapp.api.ResultCallback;

/**
 * 任务结束
 *
 */
final class FinishAction implements rx.b.a {
    private final ResultCallback callback;

    private FinishAction(ResultCallback callback) {
        this.callback = callback;
    }

    public static rx.b.a create(ResultCallback callback) {
        return new FinishAction(callback);
    }

    /**
     * Takes no stream value; it only forwards completion through ApiRequest.finish.
     */
    @Override
    public void a() {
        ApiRequest.finish(this.callback);
    }
}
