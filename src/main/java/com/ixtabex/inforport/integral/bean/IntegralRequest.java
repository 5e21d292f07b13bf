/*
 * Adds a category id and a search keyword to the shared paged list request; both fields are
 * write-only here, and one never set stays null.
 */
package com.ixtabex.inforport.integral.bean;

import com.ixtabex.inforport.common.bean.ListBaseRequset;

/**
 * 积分商品列表请求：类别、关键字，可分页
 */
public class IntegralRequest extends ListBaseRequset {

	private String cat_id;
	private String key;

	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}

	public void setKey(String key) {
		this.key = key;
	}

}
