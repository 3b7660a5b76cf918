package com.renrovo.carapp.api2;

import com.renrovo.carapp.model.StoreListModel;

public interface StoreSearchApi {

    /**
     * 搜索商家列表
     *
     * @param cityId 城市id
     * @param key 搜索关键字
     * @param pageNo 第几页
     * @param pageSize 每页数据量
     * @param lat 纬度
     * @param lng 经度
     * @return 接口返回结果
     */
    StoreListModel searchStores(Integer cityId, String key, Integer pageNo, Integer pageSize, String lat, String lng);
}
