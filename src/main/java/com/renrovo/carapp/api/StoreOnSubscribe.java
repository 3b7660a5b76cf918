package com.renrovo.carapp.api;

import com.renrovo.carapp.model.StoreModel;

import rx.Observable;
import rx.Subscriber;

final class StoreOnSubscribe implements Observable.OnSubscribe<StoreModel> {
    private final Integer storeId;
    private final Integer sourceId;
    private final Integer shopId;

    /**
     * Arrives as id, source, sourceStoreId and is stored as storeId, sourceId, shopId; callStore
     * takes that order.
     */
    private StoreOnSubscribe(Integer id, Integer source, Integer sourceStoreId) {
        this.storeId = id;
        this.sourceId = source;
        this.shopId = sourceStoreId;
    }

    public static Observable.OnSubscribe<StoreModel> of(final Integer id, final Integer source, final Integer sourceStoreId) {
        return new StoreOnSubscribe(id, source, sourceStoreId);
    }

    @Override
    public void call(Subscriber<? super StoreModel> subscriber) {
        StoreApi.callStore(storeId, sourceId, shopId, subscriber);
    }
}
