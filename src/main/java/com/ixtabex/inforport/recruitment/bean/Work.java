/*
 * Work entry of a resume with company and period, shown by WorksAdapter.
 */
package com.ixtabex.inforport.recruitment.bean;

/**
 * 工作经历
 */
public class Work {

	private String companyName;
	private String jobTime;

	public String getCompanyName() {
		return companyName;
	}

	public String getJobTime() {
		return jobTime;
	}
}
