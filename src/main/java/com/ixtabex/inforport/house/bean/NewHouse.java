/*
 * One new-build project in a list: id, name, image, price, developer, phone and coordinates, all
 * strings with getters only. Being Serializable, a whole item can be placed in an Intent extra or
 * a Bundle.
 */
package com.ixtabex.inforport.house.bean;

import java.io.Serializable;

/**
 * 新房楼盘（列表项）：编号、名称、图片、均价、开发商、电话、经纬度
 */
public class NewHouse implements Serializable {

	private String buildId;
	private String buildName;
	private String buildImg;
	private String price;
	private String companyname;
	private String tel;
	private String lat;
	private String lon;

	public String getBuildId() {
		return buildId;
	}

	public String getBuildName() {
		return buildName;
	}

	public String getBuildImg() {
		return buildImg;
	}

	public String getPrice() {
		return price;
	}

	public String getCompanyname() {
		return companyname;
	}

	public String getTel() {
		return tel;
	}

	public String getLat() {
		return lat;
	}

	public String getLon() {
		return lon;
	}

	/**
	 * A fixed version id, so a serialized item still reads back after class changes that leave the
	 * fields compatible.
	 */
	private static final long serialVersionUID = 1L;
}
