/*
 * Service-item requests: fetchServiceItems wraps a ServiceItemsOnSubscribe in an Observable and
 * hands it to ApiRequest.request under a pid-based cache key, while uploadClickRecord goes through
 * requestWithoutTag. On subscription the static call* methods read DataSourceHolder's
 * serviceItemSource, emit its single result, then complete.
 */
package com.renrovo.carapp.api;

import com.renrovo.carapp.request.ApiRequest;
import com.renrovo.carapp.model.ServiceItemListModel;
import com.renrovo.carapp.model.base.BaseResultModel;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class ServiceItemApi extends ApiRequest {

    public Subscription fetchServiceItems(Integer pid, ResultCallback<ServiceItemListModel> callback) {
        final Observable<ServiceItemListModel> responseObservable = Observable.create(ServiceItemsOnSubscribe.of(pid));
        // A null pid yields the part "null"; e.g. pid 1 gives "1".
        String tag = buildCacheKey(5, "" + pid);

        return request(tag, ServiceItemListModel.class, responseObservable, callback);
    }

    static void callServiceItems(final Integer pid, final Subscriber<? super ServiceItemListModel> subscriber) {
        // Emits exactly one value; if listServiceItems throws, onCompleted is never reached.
        subscriber.onNext(DataSourceHolder.getInstance().serviceItemSource.listServiceItems(pid));
        subscriber.onCompleted();
    }

    /**
     * No cache key is built; the result is the BaseResultModel uploadClickRecord returns for this header
     * and body.
     */
    public Subscription uploadClickRecord(String header, String body, ResultCallback<BaseResultModel> callback) {
        final Observable<BaseResultModel> responseObservable = Observable.create(ClickRecordUploadOnSubscribe.of(header, body));
        return requestWithoutTag(responseObservable, callback);
    }

    /**
     * Counterpart of callServiceItems for click uploads: one onNext with the source's reply, then
     * onCompleted.
     */
    static void callUploadClickRecord(String header, String body, final Subscriber<? super BaseResultModel> subscriber) {
        subscriber.onNext(DataSourceHolder.getInstance().serviceItemSource.uploadClickRecord(header, body));
        subscriber.onCompleted();
    }
}
