/*
 * Deferred store-list request holding page, size, coordinates and sort type; each subscription
 * hands them and the subscriber to StoreApi.callStoreList, which emits the fetched page and
 * completes.
 */
package com.renrovo.carapp.api;

import com.renrovo.carapp.model.StoreListModel;

import rx.Observable;
import rx.Subscriber;

final class StoreListOnSubscribe implements Observable.OnSubscribe<StoreListModel> {
    private final Integer page_no;
    private final Integer page_size;
    private final String lng;
    private final String lat;
    /**
     * Boxed like the paging fields; a null value is forwarded to listStores as it is.
     */
    private final Integer sort_type;

    private StoreListOnSubscribe(Integer page_no, Integer page_size, String lng, String lat, Integer sort_type) {
        this.page_no = page_no;
        this.page_size = page_size;
        this.lng = lng;
        this.lat = lat;
        this.sort_type = sort_type;
    }

    public static Observable.OnSubscribe<StoreListModel> of(final Integer page_no, final Integer page_size,
                                              final String lng, final String lat, final Integer sort_type) {
        return new StoreListOnSubscribe(page_no, page_size, lng, lat, sort_type);
    }

    @Override
    public void call(Subscriber<? super StoreListModel> subscriber) {
        // Runs on every subscribe, so each subscription triggers its own listStores call.
        StoreApi.callStoreList(page_no, page_size, lng, lat, sort_type, subscriber);
    }
}
