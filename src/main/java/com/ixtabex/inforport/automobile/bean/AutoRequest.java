/*
 * Find-car request body. The constructor fixes brand, price, level and search key, while page
 * index and page size stay null until their setters are called.
 */
package com.ixtabex.inforport.automobile.bean;

/**
 * 找车请求体
 *
 */
public class AutoRequest {

	private String brand;
	private String price;
	private String level;
	private String key;
	private String pageIndex;
	private String pageSize;

	public AutoRequest(String brand, String price, String level, String key) {
		this.brand = brand;
		this.price = price;
		this.level = level;
		this.key = key;
	}
	public void setPageIndex(String pageIndex) {
		this.pageIndex = pageIndex;
	}
	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

}
