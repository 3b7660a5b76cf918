package com.renrovo.carapp.model;

import com.renrovo.carapp.entity.Store;
import com.renrovo.carapp.model.base.BaseResultModel;

/**
 * 门店
 */
public class StoreModel extends BaseResultModel<Store> {

}
