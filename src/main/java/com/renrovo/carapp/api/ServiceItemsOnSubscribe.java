/*
 * Deferred service-item lookup that keeps one pid and, each time the Observable is subscribed,
 * calls ServiceItemApi.callServiceItems with it and the subscriber.
 */
package com.renrovo.carapp.api;

import com.renrovo.carapp.model.ServiceItemListModel;

import rx.Observable;
import rx.Subscriber;

final class ServiceItemsOnSubscribe implements Observable.OnSubscribe<ServiceItemListModel> {
    /**
     * Holds the pid from fetchServiceItems and passes it back unchanged.
     */
    private final Integer pid;

    private ServiceItemsOnSubscribe(Integer pid) {
        this.pid = pid;
    }

    public static Observable.OnSubscribe<ServiceItemListModel> of(final Integer pid) {
        return new ServiceItemsOnSubscribe(pid);
    }

    @Override
    public void call(Subscriber<? super ServiceItemListModel> subscriber) {
        // Nothing is kept between calls, so resubscribing repeats the lookup.
        ServiceItemApi.callServiceItems(pid, subscriber);
    }
}
