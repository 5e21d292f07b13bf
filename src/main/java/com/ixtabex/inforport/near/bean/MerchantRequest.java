/*
 * A mutable query for nearby merchants: the position is held as doubles, the category and sort as
 * ints, and the other filters and paging as strings. Callers fill it with setters; unset strings
 * stay null and unset numbers stay 0.
 */
package com.ixtabex.inforport.near.bean;

/**
 * 周边商家查询条件：位置、分类、距离（米）、名称、区域、分页、排序方式（0 离我最近 1 折扣最低 2 星级优先）
 */
public class MerchantRequest {

	/**
	 * The 0.0 default for lat and lon is a real coordinate, so it cannot mark an unknown location.
	 */
	private double lat;
	private double lon;
	private int cat_id;
	/**
	 * Distance and the paging values are strings, so callers convert numbers first, e.g.
	 * setPageSize("10").
	 */
	private String distance;
	private String business_name;
	private String business_area;
	private String currentPage;
	private String pageSize;
	/**
	 * 0 is both the default and a real sort choice, so leaving type unset selects the first
	 * ordering.
	 */
	private int type;

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public int getCat_id() {
		return cat_id;
	}

	public void setCat_id(int cat_id) {
		this.cat_id = cat_id;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getBusiness_name() {
		return business_name;
	}

	public void setBusiness_name(String business_name) {
		this.business_name = business_name;
	}

	public String getBusiness_area() {
		return business_area;
	}

	public void setBusiness_area(String business_area) {
		this.business_area = business_area;
	}

	public String getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
