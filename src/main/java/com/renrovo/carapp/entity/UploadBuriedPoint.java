/*
 * Payload holder pairing one PhoneInfo header with a list of BuriedPoint records as body, both
 * plain get/set fields.
 */
package com.renrovo.carapp.entity;

import java.util.ArrayList;

public class UploadBuriedPoint {

	private PhoneInfo header;
	private ArrayList<BuriedPoint> body;

	public PhoneInfo getHeader() {
		return header;
	}

	public void setHeader(PhoneInfo header) {
		this.header = header;
	}

	public ArrayList<BuriedPoint> getBody() {
		return body;
	}

	public void setBody(ArrayList<BuriedPoint> body) {
		this.body = body;
	}
}
