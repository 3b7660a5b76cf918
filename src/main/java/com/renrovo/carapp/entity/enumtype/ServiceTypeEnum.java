/*
 * Pairs each service kind with an Integer type code: CARWASH is 0 and FACIAL is 1.
 */
package com.renrovo.carapp.entity.enumtype;

/**
 * 服务类型 枚举
 */
public enum ServiceTypeEnum {
	
	/**
	 * 洗车
	 */
	CARWASH(0),
	
	/**
	 * 美容
	 */
	FACIAL(1);

	private Integer type;

	ServiceTypeEnum(Integer type) {
		this.type = type;
	}

	public Integer getType() {
		return type;
	}

}
