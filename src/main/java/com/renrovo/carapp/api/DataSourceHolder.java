/*
 * Lazily builds one shared set of data-source implementations that the static call* methods of the
 * api classes query, for example storeSource for StoreApi and storeFilterSource for
 * StoreListByServiceApi. Once created, every getInstance call returns the same holder, and the
 * first call constructs all five implementations before publishing it.
 */
package com.renrovo.carapp.api;

import com.renrovo.carapp.api2.ApiMarker;
import com.renrovo.carapp.api2.ServiceApi;
import com.renrovo.carapp.api2.StoreFilterApi;
import com.renrovo.carapp.api2.StoreSearchApi;
import com.renrovo.carapp.api2.StoreApi;
import com.renrovo.carapp.api.impl.ApiMarkerImpl;
import com.renrovo.carapp.api.impl.RemoteStoreSearchSource;
import com.renrovo.carapp.api.impl.ServiceApiImpl;
import com.renrovo.carapp.api.impl.StoreApiImpl;
import com.renrovo.carapp.api.impl.StoreFilterApiImpl;

public class DataSourceHolder {
    /**
     * Volatile so a reader that sees the holder also sees its five assigned sources.
     */
    private static volatile DataSourceHolder instance = null;

    public ApiMarker primarySource = null;
    public StoreApi storeSource = null;
    public StoreFilterApi storeFilterSource = null;
    public StoreSearchApi storeSearchSource = null;
    public ServiceApi serviceItemSource = null;

    /**
     * 单例使用DCL的单例模式
     */
    public static DataSourceHolder getInstance() {
        if (instance == null) {
            // Locks on ApiHolder.class, the same monitor ApiHolder.getInstance uses, so first-time
            // creation of either holder waits for the other.
            synchronized (ApiHolder.class) {
                if (instance == null) {
                    // fully initialise before publishing so other threads never see null sources
                    DataSourceHolder holder = new DataSourceHolder();
                    holder.primarySource = new ApiMarkerImpl();
                    holder.storeSource = new StoreApiImpl();
                    holder.storeFilterSource = new StoreFilterApiImpl();
                    holder.storeSearchSource = new RemoteStoreSearchSource();
                    holder.serviceItemSource = new ServiceApiImpl();
                    instance = holder;
                }
            }
        }
        return instance;
    }
}
