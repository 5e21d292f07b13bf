/*
 * Request body for ordering a phone, carrying the phone id, user token, receiver name, phone
 * number, address and postcode. It has only setters and no getters, so the values are read back
 * only by reflection, for example by a JSON serializer.
 */
package com.ixtabex.inforport.phone.bean;

/**
 * 手机下单请求体：手机编号、用户令牌、收货人、电话、地址、邮编
 */
public class OrderRequst {

	private String mobile_id;
	private String token;
	private String receiveName;
	private String mobileNo;
	private String address;
	private String postNo;

	public void setMobile_id(String mobile_id) {
		this.mobile_id = mobile_id;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setReceiveName(String receiveName) {
		this.receiveName = receiveName;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setPostNo(String postNo) {
		this.postNo = postNo;
	}

}
