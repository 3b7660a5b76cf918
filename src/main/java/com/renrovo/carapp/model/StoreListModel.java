package com.renrovo.carapp.model;

import com.renrovo.carapp.entity.Store;
import com.renrovo.carapp.model.base.BaseListData;
import com.renrovo.carapp.model.base.BaseResultModel;

/**
 * 门店列表
 */
public class StoreListModel extends BaseResultModel<BaseListData<Store>> {

}
