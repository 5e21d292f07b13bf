/*
 * Full detail of one second-hand sale listing: contact, total and unit price, layout, area, type,
 * decoration, orientation, floor, years, image, estate, address, description and facilities. Every
 * value is a string with a getter only, so numbers such as price, area and years must be parsed
 * before they are compared or used in arithmetic.
 */
package com.ixtabex.inforport.house.bean;

/**
 * 二手房出售详情；match 为逗号分隔的配套设施，description 为 HTML
 */
public class SecondHandHouseDetail {

	private String houseName;
	private String linkMan;
	private String telNo;
	private String totalPrice;
	private String houseType;
	private String acreage;
	private String price;
	private String type;
	private String decorate;
	private String orientation;
	private String floor;
	private String years;
	private String houseImg;
	private String village;
	private String address;
	private String description;
	private String match;

	public String getHouseName() {
		return houseName;
	}

	public String getLinkMan() {
		return linkMan;
	}

	public String getTelNo() {
		return telNo;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public String getHouseType() {
		return houseType;
	}

	public String getAcreage() {
		return acreage;
	}

	public String getPrice() {
		return price;
	}

	public String getType() {
		return type;
	}

	public String getDecorate() {
		return decorate;
	}

	public String getOrientation() {
		return orientation;
	}

	public String getFloor() {
		return floor;
	}

	public String getYears() {
		return years;
	}

	public String getHouseImg() {
		return houseImg;
	}

	public String getVillage() {
		return village;
	}

	public String getAddress() {
		return address;
	}

	public String getDescription() {
		return description;
	}

	public String getMatch() {
		return match;
	}
}
