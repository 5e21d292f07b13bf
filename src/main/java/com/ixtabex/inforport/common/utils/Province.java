/*
 * A province row with a string id and name and a getter and setter for each, the same shape as
 * City and Zone.
 */
package com.ixtabex.inforport.common.utils;

/**
 * 省份（地区数据库中的一行：编号、名称）
 */
public class Province {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
