/*
 * Broker details: the inherited Broker fields plus company, address, QQ, email and a list of
 * SecondHandHouse listings. Everything is exposed through getters only.
 */
package com.ixtabex.inforport.house.bean;

import java.util.ArrayList;

/**
 * 经纪人详情：经纪人信息 + 其名下房源
 */
public class BrokerDetail extends Broker {

	private String companyName;
	private String address;
	private String qq;
	private String email;
	private ArrayList<SecondHandHouse> dataList;

	public String getCompanyName() {
		return companyName;
	}

	public String getAddress() {
		return address;
	}

	public String getQq() {
		return qq;
	}

	public String getEmail() {
		return email;
	}

	public ArrayList<SecondHandHouse> getDataList() {
		return dataList;
	}
}
