/*
 * Bean for one car-wash offer: name, icon, current and former price, the source it comes from,
 * note and remark texts, and a link for details.
 */
package com.renrovo.carapp.entity;

/**
 * 洗车服务项目
 */
public class CarWash {

	private String name;
	private String iconUrl;
	/**
	 * Stored as an int, not a boolean, and returned unchanged by getHasHomeService; no value is
	 * checked or converted here.
	 */
	private int hasHomeService; //0：无上门服务
	/**
	 * price and oldPrice are doubles, so values such as 0.1 are not held exactly; round them
	 * before showing or comparing.
	 */
	private double price;
	private double oldPrice; //原价
	private String sourceName; //来源
	private String note; //提示
	private String remark; //备注
	private String linkUrl; //详情链接

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public int getHasHomeService() {
		return hasHomeService;
	}

	public void setHasHomeService(int hasHomeService) {
		this.hasHomeService = hasHomeService;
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

	public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
}
