/*
 * Extends NewHouse with the extra fields of a building's detail: address, build and launch dates,
 * type, number, rates, areas, decoration and description. Each field is a string with a plain
 * getter and setter, so dates, rates and areas are stored and returned without parsing. Fields
 * such as the name, price, phone number and coordinates are inherited from NewHouse and are not
 * declared again here.
 */
package com.ixtabex.inforport.house.bean;

/**
 * Because it is a NewHouse, an instance can go anywhere a NewHouse is expected, such as the list
 * given to NewHouseAdapter.
 */
public class NewHouseDetail extends NewHouse{
	
	private String address;
	private String buildDate;
	private String buildType;
	private String buildNo;
	/**
	 * The rate and area fields hold display text; no unit or range is enforced here.
	 */
	private String buildRate;
	private String buildAcreage;
	private String greenRate;
	private String floorArea;
	private String bulkRate;
	private String decorate;
	private String description;
	private String launchDate;
	
	public String getAddress() {
		return address;
	}
	
	public void setAddress(String address) {
		this.address = address;
	}
	
	public String getBuildDate() {
		return buildDate;
	}
	
	public void setBuildDate(String buildDate) {
		this.buildDate = buildDate;
	}
	
	public String getBuildType() {
		return buildType;
	}
	
	public void setBuildType(String buildType) {
		this.buildType = buildType;
	}
	
	public String getBuildNo() {
		return buildNo;
	}
	
	public void setBuildNo(String buildNo) {
		this.buildNo = buildNo;
	}
	
	public String getBuildRate() {
		return buildRate;
	}
	
	public void setBuildRate(String buildRate) {
		this.buildRate = buildRate;
	}
	
	public String getBuildAcreage() {
		return buildAcreage;
	}
	
	public void setBuildAcreage(String buildAcreage) {
		this.buildAcreage = buildAcreage;
	}
	
	public String getGreenRate() {
		return greenRate;
	}
	
	public void setGreenRate(String greenRate) {
		this.greenRate = greenRate;
	}
	
	public String getFloorArea() {
		return floorArea;
	}
	
	public void setFloorArea(String floorArea) {
		this.floorArea = floorArea;
	}
	
	public String getBulkRate() {
		return bulkRate;
	}
	
	public void setBulkRate(String bulkRate) {
		this.bulkRate = bulkRate;
	}
	
	public String getDecorate() {
		return decorate;
	}
	
	public void setDecorate(String decorate) {
		this.decorate = decorate;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getLaunchDate() {
		return launchDate;
	}
	
	public void setLaunchDate(String launchDate) {
		this.launchDate = launchDate;
	}

	/**
	 * The label reads HouseDetail and only this class's twelve fields are printed. Inherited
	 * values such as the build id are left out because super.toString is not called.
	 */
	@Override
	public String toString() {
		return "HouseDetail [address=" + address + ", buildDate=" + buildDate + ", buildType=" + buildType + ", buildNo=" + buildNo
				+ ", buildRate=" + buildRate + ", buildAcreage=" + buildAcreage + ", greenRate=" + greenRate
				+ ", floorArea=" + floorArea + ", bulkRate=" + bulkRate + ", decorate=" + decorate + ", description=" + description +
				", launchDate=" + launchDate  + "]";
	}
	
	
	
}
