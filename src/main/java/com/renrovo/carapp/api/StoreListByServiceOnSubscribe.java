/*
 * Deferred filtered store-list request that captures page, size, coordinates, service type and
 * sort, then on each subscription passes them with the subscriber to
 * StoreListByServiceApi.callStoreListByService.
 */
package com.renrovo.carapp.api;

import com.renrovo.carapp.model.StoreListModel;

import rx.Observable;
import rx.Subscriber;

final class StoreListByServiceOnSubscribe implements Observable.OnSubscribe<StoreListModel> {
    private final Integer page_no;
    private final Integer page_size;
    private final String lng;
    private final String lat;
    /**
     * Service type and sort are primitive ints, unlike the page fields, so they can never hold
     * null.
     */
    private final int serviceTypeId;
    private final int sort_type;

    private StoreListByServiceOnSubscribe(Integer page_no, Integer page_size, String lng, String lat, int servicetypeid, int sort_type) {
        this.page_no = page_no;
        this.page_size = page_size;
        this.lng = lng;
        this.lat = lat;
        this.serviceTypeId = servicetypeid;
        this.sort_type = sort_type;
    }

    public static Observable.OnSubscribe<StoreListModel> of(final Integer page_no, final Integer page_size,
                                           final String lng, final String lat, final int servicetypeid, final int sort_type) {
        return new StoreListByServiceOnSubscribe(page_no, page_size, lng, lat, servicetypeid, sort_type);
    }

    @Override
    public void call(Subscriber<? super StoreListModel> subscriber) {
        // No work happens until subscription, so each subscribe issues a fresh data-source call.
        StoreListByServiceApi.callStoreListByService(page_no, page_size, lng, lat, serviceTypeId, sort_type, subscriber);
    }
}
