/*
 * Plain bean for one tracked event, with a type code, a time in milliseconds and a map of extra
 * values; the no-argument constructor leaves type 0, time 0 and data null.
 */
package com.renrovo.carapp.entity;

import java.util.Map;

/**
 * 埋点：事件类型、发生时间和附带参数
 */
public class BuriedPoint {

	private int type; //事件类型，见 BuriedPointEnum
	private long time; //发生时间（毫秒）
	private Map<String, Object> data; //参数，如 id、sId

	public BuriedPoint() {
	}

	public BuriedPoint(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public Map<String, Object> getData() {
		return data;
	}

	public void setData(Map<String, Object> data) {
		this.data = data;
	}
}
