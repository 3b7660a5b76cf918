/*
 * Implements StoreSearchApi by turning the search arguments into a string map of request
 * parameters and passing it to ApiClient.request with ServerConfig.storeBaoyangListUrl, asking for
 * a StoreListModel back.
 */
package com.renrovo.carapp.api.impl;

import com.renrovo.carapp.api2.ApiClient;
import com.renrovo.carapp.api2.StoreSearchApi;
import com.renrovo.carapp.config.ServerConfig;
import com.renrovo.carapp.model.StoreListModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 保养商家搜索：按来源和服务项查附近商家
 */
public class RemoteStoreSearchSource implements StoreSearchApi {

    @Override
    public StoreListModel searchStores(Integer sourceId, String serviceIds, Integer pageNo, Integer pageSize, String lat, String lng) {
        Map<String, String> params = new HashMap<>();
        // String concatenation turns a null argument into the text "null" instead of throwing, so
        // every key is still sent.
        params.put("sourceId", "" + sourceId);
        params.put("serviceIds", "" + serviceIds);
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");
        params.put("lng", lng + "");
        params.put("lat", lat + "");
        return ApiClient.request(ServerConfig.storeBaoyangListUrl, params, StoreListModel.class);
    }
}
