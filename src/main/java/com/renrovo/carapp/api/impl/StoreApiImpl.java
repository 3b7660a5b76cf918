/*
 * Turns store queries into form parameter maps and posts each one through ApiClient.request to the
 * matching ServerConfig endpoint, returning the parsed list or detail model. Optional filters are
 * left out of the map rather than sent empty: sortType is left out when null, and storeId and
 * serviceTypeId use -1 as the marker for a value that is not given.
 */
package com.renrovo.carapp.api.impl;

import com.renrovo.carapp.api2.ApiClient;
import com.renrovo.carapp.api2.StoreApi;
import com.renrovo.carapp.config.ServerConfig;
import com.renrovo.carapp.model.CarWashListModel;
import com.renrovo.carapp.model.StoreListModel;
import com.renrovo.carapp.model.StoreModel;
import com.renrovo.carapp.model.StoreServiceListModel;

import java.util.HashMap;
import java.util.Map;

public class StoreApiImpl implements StoreApi {

    @Override
    public StoreListModel listStores(Integer pageNo, Integer pageSize, String lng, String lat, Integer sortType) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");
        // String concatenation turns a null lng or lat into the text "null" rather than leaving
        // the field out.
        params.put("lng", lng + "");
        params.put("lat", lat + "");
        if (sortType != null) {
            params.put("sortType", sortType + "");
        }
        return ApiClient.request(ServerConfig.storeListUrl, params, StoreListModel.class);
    }

    @Override
    public StoreModel getStore(Integer storeId, Integer sourceId, Integer shopId) {
        Map<String, String> params = new HashMap<>();
        // storeId must not be null, because comparing it with -1 unboxes it. For example, storeId
        // 12 sends only storeId=12, while storeId -1 with sourceId 3 and shopId 7 sends sourceId=3
        // and shopId=7.
        if (storeId != -1) {
            params.put("storeId", "" + storeId);
        } else {
            params.put("sourceId", "" + sourceId);
            params.put("shopId", "" + shopId);
        }
        return ApiClient.request(ServerConfig.storeInfoUrl, params, StoreModel.class);
    }

    @Override
    public StoreServiceListModel listStoreServices(Integer storeId) {
        Map<String, String> params = new HashMap<>();
        params.put("storeId", "" + storeId);
        return ApiClient.request(ServerConfig.serviceItemListUrl, params, StoreServiceListModel.class);
    }

    @Override
    public CarWashListModel listCarWash(Integer storeId, Integer serviceTypeId) {
        Map<String, String> params = new HashMap<>();
        params.put("storeId", "" + storeId);
        // The same -1 rule applies here: -1 leaves serviceTypeId out, so only storeId and the
        // common fields are posted.
        if (serviceTypeId != -1) {
            params.put("serviceTypeId", "" + serviceTypeId);
        }
        return ApiClient.request(ServerConfig.vehicleCleanListUrl, params, CarWashListModel.class);
    }
}
