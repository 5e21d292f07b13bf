/*
 * A find-car condition: an id and a display name, both read-only here.
 */
package com.ixtabex.inforport.automobile.bean;

/**
 * 找车条件（品牌、价格、级别）
 *
 */
public class AutoCon {

	private String conId;
	private String conName;

	public String getConId() {
		return conId;
	}
	public String getConName() {
		return conName;
	}

}
