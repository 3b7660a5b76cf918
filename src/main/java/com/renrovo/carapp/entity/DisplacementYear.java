/*
 * Plain data holder pairing a series id with a list of Displacement entries; the list reference is
 * stored and returned as given.
 */
package com.renrovo.carapp.entity;

import java.util.ArrayList;

public class DisplacementYear {
	private ArrayList<Displacement> paiLiangs;
	private int seriesId;

	public ArrayList<Displacement> getPaiLiangs() {
		return paiLiangs;
	}

	public void setPaiLiangs(ArrayList<Displacement> paiLiangs) {
		this.paiLiangs = paiLiangs;
	}

	public int getSeriesId() {
		return seriesId;
	}

	public void setSeriesId(int seriesId) {
		this.seriesId = seriesId;
	}
}
