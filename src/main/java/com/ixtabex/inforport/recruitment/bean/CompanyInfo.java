/*
 * Company profile with name, memo, headcount, nature, website, description, address and
 * coordinates. No setter or constructor sets the fields, so only reflective parsing fills them.
 */
package com.ixtabex.inforport.recruitment.bean;

/**
 * 企业信息
 */
public class CompanyInfo {

	private String companyName;
	private String companyMemo;
	private String number;
	private String nature;
	private String website;
	private String description;
	private String address;
	/**
	 * Latitude and longitude are strings and must be parsed before any numeric or map use.
	 */
	private String lat;
	private String lon;

	public String getCompanyName() {
		return companyName;
	}

	public String getCompanyMemo() {
		return companyMemo;
	}

	public String getNumber() {
		return number;
	}

	public String getNature() {
		return nature;
	}

	public String getWebsite() {
		return website;
	}

	public String getDescription() {
		return description;
	}

	public String getAddress() {
		return address;
	}

	public String getLat() {
		return lat;
	}

	public String getLon() {
		return lon;
	}
}
