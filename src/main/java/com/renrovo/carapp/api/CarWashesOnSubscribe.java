/*
 * Deferred car-wash request that captures a store id and an optional service type, then on each
 * subscription forwards them with the subscriber to StoreApi.callCarWashes, which emits the
 * fetched list and completes.
 */
package com.renrovo.carapp.api;

import com.renrovo.carapp.model.CarWashListModel;

import rx.Observable;
import rx.Subscriber;

final class CarWashesOnSubscribe implements Observable.OnSubscribe<CarWashListModel> {
    private final Integer storeId;
    /**
     * Holds fetchCarWashes' stype, which may be null and is passed on unchanged.
     */
    private final Integer serviceTypeId;

    private CarWashesOnSubscribe(Integer storeId, Integer serviceTypeId) {
        this.storeId = storeId;
        this.serviceTypeId = serviceTypeId;
    }

    public static Observable.OnSubscribe<CarWashListModel> of(final Integer storeId, final Integer serviceTypeId) {
        return new CarWashesOnSubscribe(storeId, serviceTypeId);
    }

    @Override
    public void call(Subscriber<? super CarWashListModel> subscriber) {
        StoreApi.callCarWashes(storeId, serviceTypeId, subscriber);
    }
}
