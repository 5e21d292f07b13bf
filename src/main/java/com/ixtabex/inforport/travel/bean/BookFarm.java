/*
 * Farm-stay booking reply that carries only the order number, filled by reflection.
 */
package com.ixtabex.inforport.travel.bean;

/**
 * 农家乐预订结果
 *
 */
public class BookFarm {

	private String orderNo;

	public String getOrderNo() {
		return orderNo;
	}

}
