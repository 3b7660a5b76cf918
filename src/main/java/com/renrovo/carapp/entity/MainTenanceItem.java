/*
 * Bean for one maintenance item shown to the user: a title, an icon URL, an introduction text and
 * a unit price.
 */
package com.renrovo.carapp.entity;

/**
 * 保养项目
 */
public class MainTenanceItem {

	private String title;
	private String iconUrl;
	private String introduction; //项目说明
	/**
	 * A double, so sums of several prices can carry small rounding errors.
	 */
	private double price; //单价

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}
}
