/*
 * Mutable bean that gathers the conditions of a maintenance query: the chosen CarBrandSP,
 * displacement and model year strings, mileage, and when the car went into use.
 */
package com.renrovo.carapp.entity;

/**
 * 保养查询条件
 */
public class MainTenanceQuery {

	private CarBrandSP carBrandSP; //车型
	private String displacement; //排量
	private String year; //年款
	/**
	 * An int, so mileage is whole units with a default of 0.
	 */
	private int totalMileage; //行驶里程
	/**
	 * useTimeYear, useTimeMonth and useTime are separate fields that nothing here keeps in step,
	 * so setting one leaves the others as they were.
	 */
	private int useTimeYear; //上路年份，0：未选
	private int useTimeMonth; //上路月份，0：未选
	private long useTime; //上路时间（毫秒）

	public CarBrandSP getCarBrandSP() {
		return carBrandSP;
	}

	public void setCarBrandSP(CarBrandSP carBrandSP) {
		this.carBrandSP = carBrandSP;
	}

	public String getDisplacement() {
		return displacement;
	}

	public void setDisplacement(String displacement) {
		this.displacement = displacement;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public int getTotalMileage() {
		return totalMileage;
	}

	public void setTotalMileage(int totalMileage) {
		this.totalMileage = totalMileage;
	}

	public int getUseTimeYear() {
		return useTimeYear;
	}

	public void setUseTimeYear(int useTimeYear) {
		this.useTimeYear = useTimeYear;
	}

	public int getUseTimeMonth() {
		return useTimeMonth;
	}

	public void setUseTimeMonth(int useTimeMonth) {
		this.useTimeMonth = useTimeMonth;
	}

	public long getUseTime() {
		return useTime;
	}

	public void setUseTime(long useTime) {
		this.useTime = useTime;
	}
}
