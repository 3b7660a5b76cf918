/*
 * Pair of longitude and latitude kept as strings, set only through the constructor, which takes
 * longitude first.
 */
package com.renrovo.carapp.entity;

/**
 * 位置（经纬度）
 */
public class Location {

	private String lng; //经度
	private String lat; //纬度

	public Location(String lng, String lat) {
		this.lng = lng;
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public String getLat() {
		return lat;
	}
}
