/*
 * Bean for one named category of store services, holding the StoreServiceItem entries in it; the
 * list is null until set.
 */
package com.renrovo.carapp.entity;

import java.util.List;

/**
 * 门店服务分类
 */
public class StoreService {

	private String name;
	private List<StoreServiceItem> subList; //分类下的服务

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<StoreServiceItem> getSubList() {
		return subList;
	}

	public void setSubList(List<StoreServiceItem> subList) {
		this.subList = subList;
	}
}
