package com.renrovo.carapp.model;

import com.renrovo.carapp.entity.StoreService;
import com.renrovo.carapp.model.base.BaseResultModel;

import java.util.List;

/**
 * 门店服务列表
 */
public class StoreServiceListModel extends BaseResultModel<List<StoreService>> {
}
