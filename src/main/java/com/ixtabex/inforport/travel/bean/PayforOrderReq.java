/*
 * Payment request for a farm-stay order with the token, the order number and the amount as a
 * string, each set through its own setter.
 */
package com.ixtabex.inforport.travel.bean;

/**
 * 农家乐订单支付请求体
 *
 */
public class PayforOrderReq {

	private String token;
	private String orderNo;
	private String money;

	public void setToken(String token) {
		this.token = token;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public void setMoney(String money) {
		this.money = money;
	}

}
