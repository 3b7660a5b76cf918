/*
 * Store requests built on ApiRequest: each fetch* method wraps a matching OnSubscribe in an
 * Observable, derives a cache tag from its arguments with buildCacheKey, and passes both to
 * request together with the result model class. When subscribed, the OnSubscribe calls the static
 * call* method here, which queries DataSourceHolder's storeSource, emits one model and completes.
 * loadStoreList reads back, through readCache, the entry keyed the same way as fetchStoreList.
 */
package com.renrovo.carapp.api;

import com.renrovo.carapp.request.ApiRequest;
import com.renrovo.carapp.model.CarWashListModel;
import com.renrovo.carapp.model.StoreListModel;
import com.renrovo.carapp.model.StoreModel;
import com.renrovo.carapp.model.StoreServiceListModel;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class StoreApi extends ApiRequest {

    /**
     * 获取商家列表
     */
    public Subscription fetchStoreList(final Integer page_no, final Integer page_size, final String lng,
                                       final String lat, final Integer sort_type, ResultCallback<StoreListModel> callback) {
        final Observable<StoreListModel> responseObservable = Observable.create(
                StoreListOnSubscribe.of(page_no, page_size, lng, lat, sort_type));
        String tag = "";
        // Only page 1 gets a cache key: page 1, size 20, sort 0 gives the parts "1", "20", "0",
        // while page 2 keeps the empty tag. lng and lat are not part of the key, and page_no is
        // unboxed here, so a null page throws NullPointerException.
        if (page_no == 1) {
            tag = buildCacheKey(4, page_no + "", page_size + "", sort_type + "");
        }
        return request(tag, StoreListModel.class, responseObservable, callback);
    }

    static void callStoreList(final Integer page_no, final Integer page_size, final String lng,
                              final String lat, final Integer sort_type,
                              final Subscriber<? super StoreListModel> subscriber) {
        // Emits one list then completes; an exception from listStores leaves this method before
        // onCompleted.
        subscriber.onNext(DataSourceHolder.getInstance().storeSource.listStores(page_no, page_size, lng, lat, sort_type));
        subscriber.onCompleted();
    }

    public StoreListModel loadStoreList(Integer page_no,Integer page_size,Integer sort_type) {
        String tag = "";
        // Same key rule as fetchStoreList, so page 1 with equal size and sort looks up the key
        // that fetch passes to request.
        if (page_no == 1) {
            tag = buildCacheKey(4, page_no + "", page_size + "", sort_type + "");
        }
        return readCache(tag, StoreListModel.class);
    }


    /**
     * 根据商家id获取信息
     */
    public Subscription fetchStore(final Integer id, final Integer source, final Integer shopId, ResultCallback<StoreModel> callback) {
        final Observable<StoreModel> responseObservable = Observable.create(StoreOnSubscribe.of(id, source, shopId));
        String tag;
        // An id of -1 selects the source and shop pair as the key, so id -1, source 2, shopId 9
        // gives the parts "2", "9", while id 7 gives just "7". The comparison unboxes id, so it
        // must not be null.
        if (id == -1) {
            tag = buildCacheKey(1, source + "", shopId + "");
        } else {
            tag = buildCacheKey(1, id + "");
        }
        return request(tag, StoreModel.class, responseObservable, callback);
    }

    static void callStore(final Integer id, final Integer source, final Integer shopId,
                          final Subscriber<? super StoreModel> subscriber) {
        subscriber.onNext(DataSourceHolder.getInstance().storeSource.getStore(id, source, shopId));
        subscriber.onCompleted();
    }

    /**
     * 查询商家可用服务类型
     */
    public Subscription fetchStoreServices(final Integer storeId, ResultCallback<StoreServiceListModel> callback) {
        final Observable<StoreServiceListModel> responseObservable = Observable.create(StoreServicesOnSubscribe.of(storeId));
        String tag = buildCacheKey(3, storeId + "");
        return request(tag, StoreServiceListModel.class, responseObservable, callback);
    }

    static void callStoreServices(final Integer storeId, final Subscriber<? super StoreServiceListModel> subscriber) {
        subscriber.onNext(DataSourceHolder.getInstance().storeSource.listStoreServices(storeId));
        subscriber.onCompleted();
    }

    public Subscription fetchCarWashes(final Integer storeId, final Integer stype, ResultCallback<CarWashListModel> callback) {
        final Observable<CarWashListModel> responseObservable = Observable.create(CarWashesOnSubscribe.of(storeId, stype));
        // A null stype becomes an empty part instead of "null", unlike storeId; for example, store
        // 5 with stype 3 gives the parts "5", "3".
        String tag = buildCacheKey(2, storeId + "", stype != null ? stype + "" : "");
        return request(tag, CarWashListModel.class, responseObservable, callback);
    }

    static void callCarWashes(final Integer storeId, final Integer stype, final Subscriber<? super CarWashListModel> subscriber) {
        subscriber.onNext(DataSourceHolder.getInstance().storeSource.listCarWash(storeId, stype));
        subscriber.onCompleted();
    }
}
