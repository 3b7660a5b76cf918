package com.renrovo.carapp.model.base;

/**
 * 请求参数对象的基类
 */
public class BaseParameterModel {

}
