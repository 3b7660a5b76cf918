/*
 * Bean carrying device and app details, all as strings: hardware brand and model, identifiers,
 * phone number, app version code and name, network, OS, resolution, carrier, channel, app id and
 * device id.
 */
package com.renrovo.carapp.entity;

/**
 * 手机信息（上传埋点时的请求头）
 */
public class PhoneInfo {

	private String brand; //品牌
	private String type; //型号
	/**
	 * Every field defaults to null and nothing here fills any of them, so a consumer must accept
	 * missing values.
	 */
	private String imsi;
	private String imei;
	private String phone; //手机号
	private String vCode; //版本号
	private String vName; //版本名
	private String network; //网络类型
	private String os; //系统版本
	private String resolution; //分辨率
	private String mno; //运营商
	private String channel; //渠道
	private String appid;
	private String deviceId; //设备id

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * The accessor names keep the field's lowercase v after get and set, so getvCode pairs with
	 * vCode; rename the field and both accessors together.
	 */
	public String getvCode() {
		return vCode;
	}

	public void setvCode(String vCode) {
		this.vCode = vCode;
	}

	/**
	 * The vName accessors follow the same naming as getvCode and setvCode.
	 */
	public String getvName() {
		return vName;
	}

	public void setvName(String vName) {
		this.vName = vName;
	}

	public String getNetwork() {
		return network;
	}

	public void setNetwork(String network) {
		this.network = network;
	}

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public String getResolution() {
		return resolution;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public String getMno() {
		return mno;
	}

	public void setMno(String mno) {
		this.mno = mno;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
}
