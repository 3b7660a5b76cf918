package com.renrovo.carapp.model;

import com.renrovo.carapp.entity.CarWash;
import com.renrovo.carapp.model.base.BaseResultModel;

import java.util.List;

/**
 * 洗车列表
 */
public class CarWashListModel extends BaseResultModel<List<CarWash>> {

}
