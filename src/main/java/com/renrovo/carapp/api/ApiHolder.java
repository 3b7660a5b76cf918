/*
 * Lazily builds one process-wide holder of the five ApiRequest-based API objects and hands it out
 * through getInstance. Callers reach them through the public fields, e.g. getInstance().storeApi,
 * which getInstance assigns once, on first creation.
 */
package com.renrovo.carapp.api;

public class ApiHolder {
    /**
     * Volatile so that a thread reading a non-null instance also sees every field assigned before
     * the publishing write.
     */
    private static volatile ApiHolder instance = null;

    public CommonApi commonApi = null;

    public StoreApi storeApi = null;
    public StoreListByServiceApi storeListByServiceApi = null;
    public StoreSearchApi storeSearchApi = null;
    public ServiceItemApi serviceItemApi = null;

    /**
     * 单例使用DCL的单例模式
     */
    public static ApiHolder getInstance() {
        if (instance == null) {
            synchronized (ApiHolder.class) {
                // Re-checked under the lock so two threads that both pass the first check create
                // only one holder.
                if (instance == null) {
                    // fully initialise before publishing so other threads never see null apis
                    ApiHolder holder = new ApiHolder();
                    holder.commonApi = new CommonApi();
                    holder.storeApi = new StoreApi();
                    holder.storeListByServiceApi = new StoreListByServiceApi();
                    holder.storeSearchApi = new StoreSearchApi();
                    holder.serviceItemApi = new ServiceItemApi();
                    instance = holder;
                }
            }
        }
        return instance;
    }
}
