/*
 * Holds one order as four strings with getters only; readers of getOrderStatus must cope with an
 * empty value as well as null.
 */
package com.ixtabex.inforport.my.bean;

/**
 * 我的订单：订单号、图片、价格、状态（未支付为空）
 */
public class MyOrderResponse {

	private String orderNo;
	private String orderImg;
	private String price;
	private String orderStatus;

	public String getOrderNo() {
		return orderNo;
	}

	public String getOrderImg() {
		return orderImg;
	}

	public String getPrice() {
		return price;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

}
