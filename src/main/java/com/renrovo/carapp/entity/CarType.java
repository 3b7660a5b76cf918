/*
 * Bean for one car type within a brand, holding its display name and the list of series under it,
 * which stays null until set.
 */
package com.renrovo.carapp.entity;

import java.util.List;

/**
 * 车型（品牌下的厂商分组）
 */
public class CarType {

	private String typeName;
	private List<CarSeries> seriesList; //车系

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public List<CarSeries> getSeriesList() {
		return seriesList;
	}

	public void setSeriesList(List<CarSeries> seriesList) {
		this.seriesList = seriesList;
	}
}
