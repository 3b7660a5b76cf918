/*
 * Bean for one car series under a car type, identified by seriesId and shown by seriesName; they
 * start as 0 and null.
 */
package com.renrovo.carapp.entity;

/**
 * 车系
 */
public class CarSeries {

	private int seriesId;
	private String seriesName;

	public int getSeriesId() {
		return seriesId;
	}

	public void setSeriesId(int seriesId) {
		this.seriesId = seriesId;
	}

	public String getSeriesName() {
		return seriesName;
	}

	public void setSeriesName(String seriesName) {
		this.seriesName = seriesName;
	}
}
