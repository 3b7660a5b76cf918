/*
 * Bean for one selectable service with an id, a name and a choose flag that stays false until
 * setChoose marks it picked.
 */
package com.renrovo.carapp.entity;

/**
 * 服务项目（美容菜单）
 */
public class ServiceItem {

	private int id;
	private String name;
	private boolean choose; //是否选中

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

	public boolean isChoose() {
		return choose;
	}

	public void setChoose(boolean choose) {
		this.choose = choose;
	}
}
