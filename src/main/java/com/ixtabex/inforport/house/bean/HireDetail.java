/*
 * Details of a rental listing: contact, rent, layout, area, decoration, type, floor, orientation,
 * address, facilities, description and image. All are strings with getters only, so numeric values
 * such as rent and area must be parsed before any arithmetic.
 */
package com.ixtabex.inforport.house.bean;

/**
 * 出租房详情；match 为逗号分隔的配套设施，description 为 HTML
 */
public class HireDetail {

	private String houseName;
	private String linkMan;
	private String telNo;
	private String rent;
	private String houseType;
	private String acreage;
	private String decorate;
	private String type;
	private String floor;
	private String orientation;
	private String address;
	/**
	 * Facilities arrive as one string, so they must be split on commas to handle them one by one.
	 */
	private String match;
	/**
	 * Shown formatted only when rendered as HTML, not through plain setText.
	 */
	private String description;
	private String houseImg;

	public String getHouseName() {
		return houseName;
	}

	public String getLinkMan() {
		return linkMan;
	}

	public String getTelNo() {
		return telNo;
	}

	public String getRent() {
		return rent;
	}

	public String getHouseType() {
		return houseType;
	}

	public String getAcreage() {
		return acreage;
	}

	public String getDecorate() {
		return decorate;
	}

	public String getType() {
		return type;
	}

	public String getFloor() {
		return floor;
	}

	public String getOrientation() {
		return orientation;
	}

	public String getAddress() {
		return address;
	}

	public String getMatch() {
		return match;
	}

	public String getDescription() {
		return description;
	}

	public String getHouseImg() {
		return houseImg;
	}
}
