/*
 * One listing row with id, name, memo, total price, rent, publish date, image, type, description
 * and unit price. All are strings read through getters only, with nothing in this class setting
 * them.
 */
package com.ixtabex.inforport.house.bean;

/**
 * 二手房/出租房（列表项）
 */
public class SecondHandHouse {

	private String houseId;
	private String houseName;
	private String houseMemo;
	private String totalPrice;
	private String rent;
	private String publishDate;
	private String houseImg;
	private String houseType;
	private String description;
	private String price;

	public String getHouseId() {
		return houseId;
	}

	public String getHouseName() {
		return houseName;
	}

	public String getHouseMemo() {
		return houseMemo;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public String getRent() {
		return rent;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public String getHouseImg() {
		return houseImg;
	}

	public String getHouseType() {
		return houseType;
	}

	public String getDescription() {
		return description;
	}

	public String getPrice() {
		return price;
	}

	@Override
	public String toString() {
		// All ten fields are printed by name, and unset ones appear as "null", which makes partly
		// filled items easy to spot.
		return "SecondHandHouse [houseId=" + houseId + ", houseName=" + houseName + ", houseMemo=" + houseMemo + ", totalPrice=" + totalPrice + ", rent=" + rent + ", publishDate=" + publishDate + ", houseImg=" + houseImg + ", houseType=" + houseType + ", description=" + description + ", price=" + price + "]";
	}
}
