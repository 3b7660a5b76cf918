/*
 * Builds the paged, location-based store query for the beauty list endpoint and posts it through
 * ApiClient.request, returning the parsed StoreListModel.
 */
package com.renrovo.carapp.api.impl;

import com.renrovo.carapp.api2.ApiClient;
import com.renrovo.carapp.api2.StoreFilterApi;
import com.renrovo.carapp.config.ServerConfig;
import com.renrovo.carapp.model.StoreListModel;

import java.util.HashMap;
import java.util.Map;

public class StoreFilterApiImpl implements StoreFilterApi {

    @Override
    public StoreListModel listNearbyStores(Integer pageNo, Integer pageSize, String lng, String lat, int serviceTypeId, int sortType) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");
        params.put("lng", lng + "");
        params.put("lat", lat + "");
        // A serviceTypeId of -1 leaves the field out, while sortType is always sent, unlike in
        // StoreApiImpl.listStores.
        if (serviceTypeId != -1) {
            params.put("serviceTypeId", "" + serviceTypeId);
        }
        params.put("sortType", "" + sortType);
        return ApiClient.request(ServerConfig.storeBeautyListUrl, params, StoreListModel.class);
    }
}
