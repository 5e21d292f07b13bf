/*
 * Carries the fields of a points-exchange order: token, receiver name, phone, address, postcode
 * and goods id. The name and address go through StringUtils.convertToUnicode before they are
 * stored, and toString prints every field.
 */
package com.ixtabex.inforport.integral.bean;

import org.kymjs.kjframe.utils.StringUtils;

/**
 * 积分兑换请求体
 *
 */
public class IntegralOrderRequest {

	private String token;
	private String receiveName;
	private String mobileNo;
	private String address;
	private String postNo;
	private String goods_id; 
	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getReceiveName() {
		return receiveName;
	}

	public void setReceiveName(String receiveName) {
		// The getter returns the converted string, not the value passed in; apart from setAddress,
		// the other setters store their input unchanged.
		String str = StringUtils.convertToUnicode(receiveName);
		this.receiveName = str;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		// As with the receiver name, getAddress returns the converted form of the input.
		String str = StringUtils.convertToUnicode(address);
		this.address = str;
	}

	public String getPostNo() {
		return postNo;
	}

	public void setPostNo(String postNo) {
		this.postNo = postNo;
	}

	@Override
	public String toString() {
		return "IntegralRequst [goods_id=" + goods_id + ", token=" + token + ", receiveName="
				+ receiveName + ", mobileNo=" + mobileNo + ", address="
				+ address + ", postNo=" + postNo + "]";
	}
}
