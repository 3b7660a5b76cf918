/*
 * Store search with two back ends. fetchStoreSearch caches page 1 under source, service ids, page
 * and size, and on subscription callStoreSearch sends the SOURCE_YCWY source id to
 * MaintenanceManager.findStores and every other id to DataSourceHolder's storeSearchSource.
 * loadStoreSearch reads the cached first page back.
 */
package com.renrovo.carapp.api;

import com.renrovo.carapp.request.ApiRequest;
import com.renrovo.carapp.entity.enumtype.SourceEnum;
import com.renrovo.carapp.model.StoreListModel;
import com.renrovo.carapp.maintenance.MaintenanceManager;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class StoreSearchApi extends ApiRequest {

    public Subscription fetchStoreSearch(final Integer source, final String service_ids, final Integer page_no,
                                         final Integer page_size, final String lng, final String lat, ResultCallback<StoreListModel> callback) {
        final Observable<StoreListModel> responseObservable = Observable.create(
                StoreSearchOnSubscribe.of(source, lng, lat, page_no, page_size, service_ids));
        String tag = "";
        // service_ids enters the key by string concatenation, so null gives "null"; source 3, ids
        // "1,2", page 1, size 10 gives "3", "1,2", "1", "10".
        if (page_no == 1) {
            tag = buildCacheKey(6, source + "", service_ids + "", page_no + "", page_size + "");
        }
        return request(tag, StoreListModel.class, responseObservable, callback);
    }

    static void callStoreSearch(final Integer source, final String lng, final String lat,
                                final Integer page_no, final Integer page_size,
                                final String service_ids, final Subscriber<? super StoreListModel> subscriber) {
        if (source == SourceEnum.SOURCE_YCWY.getSid()) {
            // The page arguments are unboxed here, so a null page_no or page_size throws before
            // anything is emitted.
            subscriber.onNext(MaintenanceManager.getInstance().findStores(lng, lat, page_no.intValue(), page_size.intValue(), service_ids));
        } else {
            subscriber.onNext(DataSourceHolder.getInstance().storeSearchSource.searchStores(source, service_ids, page_no, page_size, lat, lng));
        }
        // Reached after either branch, so each successful search ends with one value, then
        // completion.
        subscriber.onCompleted();
    }


    public StoreListModel loadStoreSearch(Integer source, String service_ids, Integer page_no, Integer page_size) {
        String tag = "";
        if (page_no == 1) {
            tag = buildCacheKey(6, source + "", service_ids + "", page_no + "", page_size + "");
        }
        return readCache(tag, StoreListModel.class);
    }
}
