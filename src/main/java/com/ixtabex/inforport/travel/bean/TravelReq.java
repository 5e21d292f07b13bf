/*
 * Write-only request body for travel calls: every value, paging numbers and money included, is a
 * String set through a setter, and with no getters its content is read only by code that reads
 * fields directly, such as Gson, which by default keeps the field name farm_id as the key.
 */
package com.ixtabex.inforport.travel.bean;

/**
 * 旅游请求体
 *
 */
public class TravelReq {

	private String token;
	private String pageIndex;
	private String pageSize;
	private String destination;
	private String type;
	private String tourId;
	private String number;
	private String totalMoney;
	private String farm_id;

	public void setToken(String token) {
		this.token = token;
	}
	public void setPageIndex(String pageIndex) {
		this.pageIndex = pageIndex;
	}
	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}
	public void setDestination(String destination) {
		this.destination = destination;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setTourId(String tourId) {
		this.tourId = tourId;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public void setTotalMoney(String totalMoney) {
		this.totalMoney = totalMoney;
	}
	public void setFarm_id(String farm_id) {
		this.farm_id = farm_id;
	}

}
