/*
 * Holds one phone row as Gson reads it from the paged list response; by default Gson matches JSON
 * keys to the field names, so the snake_case names must stay exactly as the server sends them. The
 * activity uses the image, id, name and price when it opens an order, and the adapter shows the
 * rows.
 */
package com.ixtabex.inforport.phone.bean;

public class PhoneResponse {
	// mobile_id 	字符串 	101 	手机编号
	private String mobile_id;
	// mobile_img 	字符串 	图标地址
	private String mobile_img;
	// mobile_name 	字符串 	iphone6 plus 	名称
	private String mobile_name;
	// mobile_memo 	字符串 	图片在 2G 以上 （座位有限，先到先得） 	描述
	private String mobile_memo;
	// mobile_price 	字符串 	6999 	价格
	private String mobile_price;
	// join_number 	字符串 	报名人数
	private String join_number;
	// mobile_thumb 	字符串 	缩略图
	private String mobile_thumb;
	// mobile_intro 	字符串 	手机介绍
	private String mobile_intro;
	
	public String getMobile_id() {
		return mobile_id;
	}
	public void setMobile_id(String mobile_id) {
		this.mobile_id = mobile_id;
	}
	public String getMobile_img() {
		return mobile_img;
	}
	public void setMobile_img(String mobile_img) {
		this.mobile_img = mobile_img;
	}
	public String getMobile_name() {
		return mobile_name;
	}
	public void setMobile_name(String mobile_name) {
		this.mobile_name = mobile_name;
	}
	public String getMobile_memo() {
		return mobile_memo;
	}
	public void setMobile_memo(String mobile_memo) {
		this.mobile_memo = mobile_memo;
	}
	/**
	 * The price is kept as text, so the activity joins a currency suffix onto it instead of
	 * formatting a number.
	 */
	public String getMobile_price() {
		return mobile_price;
	}
	public void setMobile_price(String mobile_price) {
		this.mobile_price = mobile_price;
	}
	public String getJoin_number() {
		return join_number;
	}
	public void setJoin_number(String join_number) {
		this.join_number = join_number;
	}
	public String getMobile_thumb() {
		return mobile_thumb;
	}
	public void setMobile_thumb(String mobile_thumb) {
		this.mobile_thumb = mobile_thumb;
	}
	public String getMobile_intro() {
		return mobile_intro;
	}
	public void setMobile_intro(String mobile_intro) {
		this.mobile_intro = mobile_intro;
	}
	@Override
	public String toString() {
		return "PhoneResponse [mobile_id=" + mobile_id + ", mobile_img="
				+ mobile_img + ", mobile_name=" + mobile_name
				+ ", mobile_memo=" + mobile_memo + ", mobile_price="
				+ mobile_price + ", join_number=" + join_number
				+ ", mobile_thumb=" + mobile_thumb + ", mobile_intro="
				+ mobile_intro + "]";
	}

}
