/*
 * Bean holding just the name of one store service.
 */
package com.renrovo.carapp.entity;

/**
 * 门店服务
 */
public class StoreServiceItem {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
