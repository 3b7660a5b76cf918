/*
 * Deferred store search that captures source, coordinates, paging and service ids, then on each
 * subscription forwards them with the subscriber to StoreSearchApi.callStoreSearch.
 */
package com.renrovo.carapp.api;

import com.renrovo.carapp.model.StoreListModel;

import rx.Observable;
import rx.Subscriber;

final class StoreSearchOnSubscribe implements Observable.OnSubscribe<StoreListModel> {
    /**
     * Holds the source id that callStoreSearch compares to pick the back end.
     */
    private final Integer sourceId;
    private final String lng;
    private final String lat;
    private final Integer page_no;
    private final Integer page_size;
    private final String service_ids;

    /**
     * The parameter order is source, lng, lat, page, size, ids, which differs from
     * fetchStoreSearch's order; fetchStoreSearch and callStoreSearch both follow this one.
     */
    private StoreSearchOnSubscribe(Integer source, String lng, String lat,
                                   Integer page_no, Integer page_size, String service_ids) {
        this.sourceId = source;
        this.lng = lng;
        this.lat = lat;
        this.page_no = page_no;
        this.page_size = page_size;
        this.service_ids = service_ids;
    }

    public static Observable.OnSubscribe<StoreListModel> of(final Integer source, final String lng, final String lat,
                                              final Integer page_no, final Integer page_size, final String service_ids) {
        return new StoreSearchOnSubscribe(source, lng, lat, page_no, page_size, service_ids);
    }

    @Override
    public void call(Subscriber<? super StoreListModel> subscriber) {
        StoreSearchApi.callStoreSearch(sourceId, lng, lat, page_no, page_size, service_ids, subscriber);
    }
}
