/*
 * Maps each list sort choice to an Integer sort type: 0 for default, 1 for price ascending and 2
 * for price descending.
 */
package com.renrovo.carapp.entity.enumtype;

/**
 * 服务项目排序 枚举
 */
public enum FacialSortEnum {
	
	/**
	 * 默认排序
	 */
	DEFAULT(0),
	
	/**
	 * 价格升序
	 */
	PRICE_ASC(1),
	
	/**
	 * 价格降序
	 */
	PRICE_DESC(2);

	private Integer sortType;

	FacialSortEnum(Integer sortType) {
		this.sortType = sortType;
	}

	public Integer getSortType() {
		return sortType;
	}

}
