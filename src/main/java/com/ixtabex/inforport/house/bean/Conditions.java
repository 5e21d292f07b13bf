/*
 * A filter option holding an id and a display name, both fixed by the constructor with no setters.
 */
package com.ixtabex.inforport.house.bean;

/**
 * 筛选条件：编码 + 显示名称（区域、价格、类型、距离等下拉列表的一项）
 */
public class Conditions {

	private String id;
	private String name;

	public Conditions(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}
