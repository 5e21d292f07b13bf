/*
 * Search filters for house lists, added to the inherited paging fields. Each filter is a string
 * set through its own setter and stays null when left unset, so one request type can carry only
 * the filters a given screen uses.
 */
package com.ixtabex.inforport.house.bean;

import com.ixtabex.inforport.common.bean.ListBaseRequset;

/**
 * 房源列表查询条件（新房、二手房、出租共用；未设置的条件不发送）
 */
public class HouseSearchRequest extends ListBaseRequset {

	private String key;
	private String district;
	private String price;
	private String ftype;
	private String distance;
	private String totalPrice;
	private String houseType;
	private String acreage;
	private String rent;
	/**
	 * Coordinates are strings here, so callers convert them to text before setting them.
	 */
	private String lon;
	private String lat;

	public void setKey(String key) {
		this.key = key;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setFtype(String ftype) {
		this.ftype = ftype;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public void setHouseType(String houseType) {
		this.houseType = houseType;
	}

	public void setAcreage(String acreage) {
		this.acreage = acreage;
	}

	public void setRent(String rent) {
		this.rent = rent;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}
}
