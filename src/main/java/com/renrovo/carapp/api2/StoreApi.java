package com.renrovo.carapp.api2;

import com.renrovo.carapp.model.CarWashListModel;
import com.renrovo.carapp.model.StoreListModel;
import com.renrovo.carapp.model.StoreModel;
import com.renrovo.carapp.model.StoreServiceListModel;

public interface StoreApi {

    /**
     * 商家列表
     *
     * @param pageNo   第几页
     * @param pageSize 每页数据量
     * @param lng      经度
     * @param lat      纬度
     * @param sortType 排序类型，可为空
     * @return 接口返回结果
     */
    StoreListModel listStores(Integer pageNo, Integer pageSize, String lng, String lat, Integer sortType);

    /**
     * 商家查看
     *
     * @param storeId  商家id，为-1时按 sourceId 与 shopId 查询
     * @param sourceId 来源id
     * @param shopId   店铺id
     * @return 接口返回结果
     */
    StoreModel getStore(Integer storeId, Integer sourceId, Integer shopId);

    /**
     * 查看商家的服务项
     *
     * @param storeId 商家id
     * @return 接口返回结果
     */
    StoreServiceListModel listStoreServices(Integer storeId);

    /**
     * 车辆清洗列表
     *
     * @param storeId       商家id
     * @param serviceTypeId 服务类型id，-1时不传
     * @return 接口返回结果
     */
    CarWashListModel listCarWash(Integer storeId, Integer serviceTypeId);
}
