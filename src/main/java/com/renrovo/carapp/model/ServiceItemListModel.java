package com.renrovo.carapp.model;

import com.renrovo.carapp.entity.ServiceItem;
import com.renrovo.carapp.model.base.BaseResultModel;

import java.util.List;

/**
 * 服务项目列表
 */
public class ServiceItemListModel extends BaseResultModel<List<ServiceItem>> {

}
