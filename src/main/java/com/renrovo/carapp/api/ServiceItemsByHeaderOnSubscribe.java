package com.renrovo.carapp.api;

import rx.Observable;
import rx.Subscriber;

/**
 * Defers the upload to subscription, so every subscription sends header and body again.
 */
final class ServiceItemsByHeaderOnSubscribe implements Observable.OnSubscribe<String> {
    private final String header;
    private final String body;

    private ServiceItemsByHeaderOnSubscribe(String header, String body) {
        this.header = header;
        this.body = body;
    }

    public static Observable.OnSubscribe<String> of(final String header, final String body) {
        return new ServiceItemsByHeaderOnSubscribe(header, body);
    }

    @Override
    public void call(Subscriber<? super String> subscriber) {
        ServiceItemApi.callServiceItemsByHeader(header, body, subscriber);
    }
}
