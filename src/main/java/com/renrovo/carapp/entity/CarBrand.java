/*
 * Bean for one car brand in a brand picker: its id, name and icon URL, the first letter it is
 * grouped under, and the car types beneath it.
 */
package com.renrovo.carapp.entity;

import java.util.List;

/**
 * 车品牌
 */
public class CarBrand {

	private int brandId;
	private String brandName;
	private String iconUrl;
	private String firstLetter; //首字母
	/**
	 * Nothing here derives it from firstLetter; it stays false until setShowLetter is called.
	 */
	private boolean showLetter; //是否显示字母标题
	/**
	 * May be null, because no default list is created.
	 */
	private List<CarType> carTypeList; //车型

	public int getBrandId() {
		return brandId;
	}

	public void setBrandId(int brandId) {
		this.brandId = brandId;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getFirstLetter() {
		return firstLetter;
	}

	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}

	public boolean isShowLetter() {
		return showLetter;
	}

	public void setShowLetter(boolean showLetter) {
		this.showLetter = showLetter;
	}

	public List<CarType> getCarTypeList() {
		return carTypeList;
	}

	public void setCarTypeList(List<CarType> carTypeList) {
		this.carTypeList = carTypeList;
	}
}
