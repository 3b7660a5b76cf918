/*
 * Defines the fixed event codes, 1001 to 1008, used to mark custom statistics events. Each
 * constant carries one Integer code, read through getCode.
 */
package com.renrovo.carapp.entity.enumtype;

/**
 * 百度统计 统计标识枚举 说明：自定义事件统计数据分为两种类型，纯数字和属性+标签。
 */
public enum BuriedPointEnum {
	
	/**
	 * 洗车详情
	 */
	CARWASH_ITEM(1001),
	
	/**
	 * 洗车门店
	 */
	CARWASH_STORE(1002),
	
	/**
	 * 美容详情
	 */
	FACIAL_ITEM(1003),
	
	/**
	 * 美容门店
	 */
	FACIAL_STORE(1004),
	
	/**
	 * 保养
	 */
	MAINTENANCE_QUERY(1005),
	
	/**
	 * 保养点击
	 */
	MAINTENANCE_CLICK(1006),
	
	/**
	 * 洗车门店详情
	 */
	CARWASH_STORE_INFO(1007),
	
	/**
	 * 美容门店详情
	 */
	FACIAL_STORE_INFO(1008);

	private Integer code;

	BuriedPointEnum(Integer code) {
		this.code = code;
	}

	/**
	 * Returns the numeric event code; for example, CARWASH_STORE_INFO gives 1007.
	 */
	public Integer getCode() {
		return code;
	}

}
