/*
 * Carries one points-shop item as plain strings, the points price included, with getters only, so
 * a new instance built in code has every field null.
 */
package com.ixtabex.inforport.integral.bean;

/**
 * 积分商品：编号、名称、图片（详情里为逗号分隔的多张）、所需积分、简介、详情（HTML）
 */
public class IntegralReSponse {

	private String goods_id;
	private String goods_name;
	private String goods_img;
	private String goods_point;
	private String goods_memo;
	private String goods_desc;

	public String getGoods_id() {
		return goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getGoods_img() {
		return goods_img;
	}

	public String getGoods_point() {
		return goods_point;
	}

	public String getGoods_memo() {
		return goods_memo;
	}

	public String getGoods_desc() {
		return goods_desc;
	}

	@Override
	public String toString() {
		// Prints only id, name and points; image, memo and description are left out of the output.
		return "IntegralReSponse [goods_id=" + goods_id + ", goods_name="
				+ goods_name + ", goods_point=" + goods_point + "]";
	}

}
