/*
 * Deferred single-store lookup keeping a store id plus source and shop ids, which
 * StoreApi.callStore sends to storeSource.getStore on subscription before emitting the store and
 * completing.
 */
package com.renrovo.carapp.api;

import com.renrovo.carapp.model.StoreModel;

import rx.Observable;
import rx.Subscriber;

final class StoreOnSubscribe implements Observable.OnSubscribe<StoreModel> {
    private final Integer storeId;
    /**
     * Receives fetchStore's source argument, which is forwarded together with shopId.
     */
    private final Integer sourceId;
    private final Integer shopId;

    private StoreOnSubscribe(Integer storeId, Integer sourceId, Integer shopId) {
        this.storeId = storeId;
        this.sourceId = sourceId;
        this.shopId = shopId;
    }

    public static Observable.OnSubscribe<StoreModel> of(final Integer storeId, final Integer sourceId, final Integer shopId) {
        return new StoreOnSubscribe(storeId, sourceId, shopId);
    }

    @Override
    public void call(Subscriber<? super StoreModel> subscriber) {
        StoreApi.callStore(storeId, sourceId, shopId, subscriber);
    }
}
