/*
 * Holds one broker's data as plain strings: id, name, house and rent counts, phone number, total,
 * image and type. Values are set and read through getters and setters with no checks or
 * conversion. Counts and the total stay as text, so a caller that needs numbers must parse them.
 * toString prints every field for logging.
 */
package com.ixtabex.inforport.house.bean;

public class Broker {
	
	private String brokerId;
	
	private String brokerName;
	
	private String houseCount;
	
	private String rentCount;
	
	private String telNo;
	
	private String total;
	
	private String brokerImg;
	
	/**
	 * The field and its accessors share the spelling bokerType, so any code that reads it by name
	 * must use that spelling.
	 */
	private String bokerType;

	public String getBrokerId() {
		return brokerId;
	}

	public void setBrokerId(String brokerId) {
		this.brokerId = brokerId;
	}

	public String getBrokerName() {
		return brokerName;
	}

	public void setBrokerName(String brokerName) {
		this.brokerName = brokerName;
	}

	public String getHouseCount() {
		return houseCount;
	}

	public void setHouseCount(String houseCount) {
		this.houseCount = houseCount;
	}

	public String getRentCount() {
		return rentCount;
	}

	public void setRentCount(String rentCount) {
		this.rentCount = rentCount;
	}

	public String getTelNo() {
		return telNo;
	}

	public void setTelNo(String telNo) {
		this.telNo = telNo;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getBrokerImg() {
		return brokerImg;
	}

	public void setBrokerImg(String brokerImg) {
		this.brokerImg = brokerImg;
	}

	public String getBokerType() {
		return bokerType;
	}

	public void setBokerType(String bokerType) {
		this.bokerType = bokerType;
	}

	/**
	 * Prints all eight fields in declaration order; a null field prints as null.
	 */
	@Override
	public String toString() {
		return "Broker [brokerId=" + brokerId + ", brokerName=" + brokerName
				+ ", houseCount=" + houseCount + ", rentCount=" + rentCount
				+ ", telNo=" + telNo + ", total=" + total + ", brokerImg="
				+ brokerImg + ", bokerType=" + bokerType + "]";
	}
	
	
	

}
