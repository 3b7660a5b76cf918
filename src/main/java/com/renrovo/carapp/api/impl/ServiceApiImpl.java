/*
 * Builds form parameters for the service-type list and click-record upload calls and passes each
 * map to ApiClient.request, which adds the shared fields, signs and posts them, then parses the
 * reply into the given model.
 */
package com.renrovo.carapp.api.impl;

import com.renrovo.carapp.api2.ApiClient;
import com.renrovo.carapp.api2.ServiceApi;
import com.renrovo.carapp.config.ServerConfig;
import com.renrovo.carapp.model.ServiceItemListModel;
import com.renrovo.carapp.model.base.BaseResultModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务接口Api实现
 */
public class ServiceApiImpl implements ServiceApi {

    @Override
    public ServiceItemListModel listServiceItems(Integer pid) {
        // A new mutable map is needed on each call because ApiClient adds common fields and the
        // signature into it.
        Map<String, String> params = new HashMap<>();
        params.put("pid", "" + pid);
        return ApiClient.request(ServerConfig.storeServiceTypeListUrl, params, ServiceItemListModel.class);
    }

    @Override
    public BaseResultModel uploadClickRecord(String header, String body) {
        Map<String, String> params = new HashMap<>();
        params.put("header", header);
        params.put("body", body);
        return ApiClient.request(ServerConfig.clickRecordUploadUrl, params, BaseResultModel.class);
    }
}
