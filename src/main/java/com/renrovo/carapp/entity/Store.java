/*
 * Bean for one store: identity, picture, address, distance text, label, phone, service mode,
 * opening hours, coordinates, prices, a list of pictures and its beauty items.
 */
package com.renrovo.carapp.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店
 */
public class Store {

	private int id;
	private String name;
	private String imgUrl; //门店图片
	private String address;
	/**
	 * The distance arrives as ready-made text; it is not computed from lng and lat here.
	 */
	private String distanceStr; //距离
	private String storeType; //门店标签
	private String tel; //电话
	private String serviceMode; //服务方式
	private String businessTime; //营业时间
	/**
	 * Unlike the Location entity, these coordinates are doubles, so moving between the two needs
	 * String.valueOf or parsing.
	 */
	private double lng; //经度
	private double lat; //纬度
	private double price;
	private double oldPrice; //原价
	/**
	 * Declared as ArrayList rather than List, so the Parcelable pictures can go straight to APIs
	 * that take an ArrayList, such as Bundle.putParcelableArrayList.
	 */
	private ArrayList<Picture> pics; //门店图片列表
	/**
	 * Null until set, so check it before iterating.
	 */
	private List<FacialItem> beautyItemList; //美容项目
	/**
	 * View state rather than store data: it starts false, and a UI can flip it to expand or
	 * collapse the beauty item list.
	 */
	private boolean showAllItem; //是否展开全部美容项目

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDistanceStr() {
		return distanceStr;
	}

	public void setDistanceStr(String distanceStr) {
		this.distanceStr = distanceStr;
	}

	public String getStoreType() {
		return storeType;
	}

	public void setStoreType(String storeType) {
		this.storeType = storeType;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getServiceMode() {
		return serviceMode;
	}

	public void setServiceMode(String serviceMode) {
		this.serviceMode = serviceMode;
	}

	public String getBusinessTime() {
		return businessTime;
	}

	public void setBusinessTime(String businessTime) {
		this.businessTime = businessTime;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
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

	public ArrayList<Picture> getPics() {
		return pics;
	}

	public void setPics(ArrayList<Picture> pics) {
		this.pics = pics;
	}

	public List<FacialItem> getBeautyItemList() {
		return beautyItemList;
	}

	public void setBeautyItemList(List<FacialItem> beautyItemList) {
		this.beautyItemList = beautyItemList;
	}

	public boolean isShowAllItem() {
		return showAllItem;
	}

	public void setShowAllItem(boolean showAllItem) {
		this.showAllItem = showAllItem;
	}
}
