/*
 * Deferred lookup of a store's available services: it keeps only the store id and, on each
 * subscription, calls StoreApi.callStoreServices, which emits the list and completes.
 */
package com.renrovo.carapp.api;

import com.renrovo.carapp.model.StoreServiceListModel;

import rx.Observable;
import rx.Subscriber;

final class StoreServicesOnSubscribe implements Observable.OnSubscribe<StoreServiceListModel> {
    private final Integer storeId;

    private StoreServicesOnSubscribe(Integer storeId) {
        this.storeId = storeId;
    }

    public static Observable.OnSubscribe<StoreServiceListModel> of(final Integer storeId) {
        return new StoreServicesOnSubscribe(storeId);
    }

    @Override
    public void call(Subscriber<? super StoreServiceListModel> subscriber) {
        StoreApi.callStoreServices(storeId, subscriber);
    }
}
