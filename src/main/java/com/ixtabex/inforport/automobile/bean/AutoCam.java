/*
 * Holds one car event with id, name, time, follow value, address, image, end time and description,
 * all as strings. Only getters exist, and nothing in this class sets the fields.
 */
package com.ixtabex.inforport.automobile.bean;

/**
 * 汽车活动
 *
 */
public class AutoCam {

	private String camId;
	private String camName;
	private String camTime;
	private String follow;
	private String address;
	private String camImg;
	private String endTime;
	private String description;

	public String getCamId() {
		return camId;
	}
	public String getCamName() {
		return camName;
	}
	public String getCamTime() {
		return camTime;
	}
	public String getFollow() {
		return follow;
	}
	public String getAddress() {
		return address;
	}
	public String getCamImg() {
		return camImg;
	}
	public String getEndTime() {
		return endTime;
	}
	public String getDescription() {
		return description;
	}

}
