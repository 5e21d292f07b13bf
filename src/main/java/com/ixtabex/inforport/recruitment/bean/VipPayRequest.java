/*
 * VIP purchase request; the amount travels as a string, as it is read from VipResponse's price.
 */
package com.ixtabex.inforport.recruitment.bean;

/**
 * 购买VIP请求：用户令牌、金额、会员类型
 */
public class VipPayRequest {

	private String token;
	private String money;
	private String type;

	public void setToken(String token) {
		this.token = token;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setType(String type) {
		this.type = type;
	}
}
