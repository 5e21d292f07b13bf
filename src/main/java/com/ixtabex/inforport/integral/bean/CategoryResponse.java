/*
 * Holds one category's id and display name with getters only, so an instance built in code has
 * both fields null.
 */
package com.ixtabex.inforport.integral.bean;

/**
 * 积分商城商品类别
 */
public class CategoryResponse {

	private String cat_id;
	private String cat_name;

	public String getCat_id() {
		return cat_id;
	}

	public String getCat_name() {
		return cat_name;
	}

}
