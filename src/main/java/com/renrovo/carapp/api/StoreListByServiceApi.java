/*
 * Requests the nearby store list filtered by a service type: fetchStoreListByService sends a
 * StoreListByServiceOnSubscribe through ApiRequest.request, and on subscription
 * callStoreListByService asks DataSourceHolder's storeFilterSource for the page and emits it once
 * before completing. loadStoreListByService reads the cached first page back with readCache.
 */
package com.renrovo.carapp.api;

import com.renrovo.carapp.request.ApiRequest;
import com.renrovo.carapp.model.StoreListModel;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class StoreListByServiceApi extends ApiRequest{
    public Subscription fetchStoreListByService(final Integer page_no, final Integer page_size, final String lng, final String lat,
                                                final int servicetypeid, final int sort_type, ResultCallback<StoreListModel> callback) {
        final Observable<StoreListModel> responseObservable = Observable.create(StoreListByServiceOnSubscribe.of(page_no, page_size, lng,
                lat, servicetypeid, sort_type));

        String tag = "";
        // Only page 1 is keyed, from page, size, service type and sort, e.g. "1", "20", "4", "0".
        // Location is left out, and a null page_no throws on unboxing.
        if (page_no == 1) {
            tag = buildCacheKey(5, page_no + "", page_size + "", servicetypeid + "", sort_type + "");
        }
        return request(tag, StoreListModel.class, responseObservable, callback);
    }

    static void callStoreListByService(final Integer page_no, final Integer page_size, final String lng,
                              final String lat, int servicetypeid, int sort_type,
                              final Subscriber<? super StoreListModel> subscriber) {
        subscriber.onNext(DataSourceHolder.getInstance().storeFilterSource.listNearbyStores(page_no, page_size, lng, lat, servicetypeid, sort_type));
        subscriber.onCompleted();
    }

    public StoreListModel loadStoreListByService(Integer page_no, Integer page_size, int servicetypeid, int sort_type) {
        String tag = "";
        // Builds the fetch key again so the lookup hits the same entry for identical page 1
        // arguments.
        if (page_no == 1) {
            tag = buildCacheKey(5, page_no + "", page_size + "", servicetypeid + "", sort_type + "");
        }
        return readCache(tag, StoreListModel.class);
    }

}
