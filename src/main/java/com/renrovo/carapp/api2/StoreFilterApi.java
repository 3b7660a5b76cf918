package com.renrovo.carapp.api2;

import com.renrovo.carapp.model.StoreListModel;

public interface StoreFilterApi {

    /**
     * 商家列表
     *
     * @param pageNo   第几页
     * @param pageSize 每页数据量
     * @param lng      经度
     * @param lat      纬度
     * @return 接口返回结果
     */
    StoreListModel listNearbyStores(Integer pageNo, Integer pageSize, String lng, String lat, int serviceId, int sortType);
}
