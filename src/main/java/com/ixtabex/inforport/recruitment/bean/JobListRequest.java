/*
 * Filter request for job or resume lists with keyword, district, type, publish-time range and
 * salary range. Paging fields come from the ListBaseRequset parent.
 */
package com.ixtabex.inforport.recruitment.bean;

import com.ixtabex.inforport.common.bean.ListBaseRequset;

/**
 * 职位/简历列表请求：关键字、区域、类别、发布时间、薪资，可分页
 */
public class JobListRequest extends ListBaseRequset {

	private String key;
	private String district;
	private String type;
	private String pubTime;
	private String salary;
	private String token;

	public JobListRequest(String key, String district, String type,
			String pubTime, String salary) {
		this.key = key;
		this.district = district;
		this.type = type;
		this.pubTime = pubTime;
		this.salary = salary;
	}

	/**
	 * The token is not a constructor argument, so it stays null unless this is called. This lets
	 * the same filter be sent with or without a logged-in user.
	 */
	public void setToken(String token) {
		this.token = token;
	}
}
