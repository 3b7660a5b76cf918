package com.renrovo.carapp.api2;

import com.renrovo.carapp.model.ServiceItemListModel;
import com.renrovo.carapp.model.base.BaseResultModel;

/**
 * 服务接口Api
 */
public interface ServiceApi {

    /**
     * 获取服务项目
     *
     * @return 接口返回结果
     */
    ServiceItemListModel listServiceItems(Integer pid);

    /**
     * 点击事件录制上传接口
     *
     * @param header 录制的请求头数据
     * @param body 录制的内容
     * @return 接口返回
     */
    BaseResultModel uploadClickRecord(String header, String body);
}
