/*
 * Adapts one click-record upload to an RxJava OnSubscribe, built through of with a header string
 * and a body string that stay fixed for the object's life.
 */
package com.renrovo.carapp.api;

import com.renrovo.carapp.model.base.BaseResultModel;
import rx.Observable;
import rx.Subscriber;

/**
 * Defers the upload to subscription, so every subscription sends header and body again.
 */
final class ClickRecordUploadOnSubscribe implements Observable.OnSubscribe<BaseResultModel> {
    private final String header;
    private final String body;

    private ClickRecordUploadOnSubscribe(String header, String body) {
        this.header = header;
        this.body = body;
    }

    public static Observable.OnSubscribe<BaseResultModel> of(final String header, final String body) {
        return new ClickRecordUploadOnSubscribe(header, body);
    }

    @Override
    public void call(Subscriber<? super BaseResultModel> subscriber) {
        // The subscriber is handed on as is, so whatever it receives comes from ServiceItemApi and
        // not from this class.
        ServiceItemApi.callUploadClickRecord(header, body, subscriber);
    }
}
