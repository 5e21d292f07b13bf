/*
 * Holds one car listing as ten plain string fields, each with a getter and setter, plus a toString
 * that prints them all. Nothing is parsed or checked, so price, coordinates and phone number stay
 * as the text they were given, and each field is null until it is set.
 */
package com.ixtabex.inforport.automobile.bean;

/**
 * 汽车
 *
 */
public class Auto {
	private String autoId;
	private String autoImg;
	private String autoTitle;
	private String 	autoType;
	private String companyName;
	private String autoPrice;
	/**
	 * Longitude and latitude are strings, so callers must parse them before any numeric use; a
	 * null or non-numeric value passes through unchanged.
	 */
	private String lon;
	private String lat;
	private String companyTel;
	private String autoUrl;

	public String getAutoId() {
		return autoId;
	}

	public void setAutoId(String autoId) {
		this.autoId = autoId;
	}

	public String getAutoImg() {
		return autoImg;
	}

	public void setAutoImg(String autoImg) {
		this.autoImg = autoImg;
	}

	public String getAutoTitle() {
		return autoTitle;
	}

	public void setAutoTitle(String autoTitle) {
		this.autoTitle = autoTitle;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getAutoPrice() {
		return autoPrice;
	}

	public void setAutoPrice(String autoPrice) {
		this.autoPrice = autoPrice;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getCompanyTel() {
		return companyTel;
	}

	public void setCompanyTel(String companyTel) {
		this.companyTel = companyTel;
	}

	public String getAutoUrl() {
		return autoUrl;
	}

	public void setAutoUrl(String autoUrl) {
		this.autoUrl = autoUrl;
	}

	
	
	public String getAutoType() {
		return autoType;
	}

	public void setAutoType(String autoType) {
		this.autoType = autoType;
	}

	@Override
	public String toString() {
		// Prints every field in declaration order; string concatenation shows a null field as the
		// text null.
		return "Auto [autoId=" + autoId + ", autoImg=" + autoImg + ", autoTitle=" + autoTitle + ", autoType=" + autoType + ", companyName=" + companyName + ", autoPrice=" + autoPrice + ", lon=" + lon + ", lat=" + lat + ", companyTel="
				+ companyTel + ", autoUrl=" + autoUrl + "]";
	}
	
	
}
