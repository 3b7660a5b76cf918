package com.renrovo.carapp.model;

import com.renrovo.carapp.entity.UserInfo;
import com.renrovo.carapp.model.base.BaseResultModel;

/**
 * 用户 登陆/注册 结果
 */
public class UserLoginResultModel extends BaseResultModel<UserInfo> {

}
