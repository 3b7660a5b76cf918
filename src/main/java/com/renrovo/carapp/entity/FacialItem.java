/*
 * Bean for one beauty service offered by a store, as held in Store's beautyItemList: its name,
 * current and former price, and the id of its service type.
 */
package com.renrovo.carapp.entity;

/**
 * 门店的美容项目
 */
public class FacialItem {

	private String name;
	private double price;
	private double oldPrice; //原价
	/**
	 * Defaults to 0 when never set.
	 */
	private int serviceTypeId; //服务类型id

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getOldPrice() {
		return oldPrice;
	}

	public void setOldPrice(double oldPrice) {
		this.oldPrice = oldPrice;
	}

	public int getServiceTypeId() {
		return serviceTypeId;
	}

	public void setServiceTypeId(int serviceTypeId) {
		this.serviceTypeId = serviceTypeId;
	}
}
