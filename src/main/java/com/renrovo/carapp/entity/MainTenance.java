/*
 * Holds one source's maintenance quote, which MaintenanceQuery.buildMaintenance fills in full:
 * source name, id and logo, a link, the item list, a summed price and a service id string. The
 * setters store values as given, with no checks or copies.
 */
package com.renrovo.carapp.entity;

import java.util.ArrayList;

public class MainTenance {
	private String sourceName;
	private int sourceId;
	/**
	 * Sum of item count times unit price; the items themselves keep only the unit price.
	 */
	private double totalPrice;
	private boolean hasInsCost;
	private ArrayList<MainTenanceItem> items;
	private String sourceLogo;
	private String linkUrl;
	/**
	 * Comma-separated category ids with a trailing comma, in the form fetchStoreList splits.
	 */
	private String serviceIds;

	public String getServiceIds() {
		return serviceIds;
	}

	public void setServiceIds(String serviceIds) {
		this.serviceIds = serviceIds;
	}

	public String getSourceLogo() {
		return sourceLogo;
	}

	public void setSourceLogo(String sourceLogo) {
		this.sourceLogo = sourceLogo;
	}

	public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public double getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}

	public boolean isHasInsCost() {
		return hasInsCost;
	}

	public void setHasInsCost(boolean hasInsCost) {
		this.hasInsCost = hasInsCost;
	}

	public int getSourceId() {
		return sourceId;
	}

	public void setSourceId(int sourceId) {
		this.sourceId = sourceId;
	}

	public ArrayList<MainTenanceItem> getItems() {
		return items;
	}

	public void setItems(ArrayList<MainTenanceItem> items) {
		this.items = items;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
}
