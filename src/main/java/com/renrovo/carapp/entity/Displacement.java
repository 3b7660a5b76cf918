/*
 * Bean pairing one engine displacement label with the list of model years offered for it; both
 * hold strings, not numbers.
 */
package com.renrovo.carapp.entity;

import java.util.List;

/**
 * 排量及其年款
 */
public class Displacement {

	private String paiLiang; //排量
	private List<String> years; //年款

	public String getPaiLiang() {
		return paiLiang;
	}

	public void setPaiLiang(String paiLiang) {
		this.paiLiang = paiLiang;
	}

	public List<String> getYears() {
		return years;
	}

	public void setYears(List<String> years) {
		this.years = years;
	}
}
