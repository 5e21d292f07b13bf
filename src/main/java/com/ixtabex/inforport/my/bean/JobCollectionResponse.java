/*
 * Holds one saved job as display strings plus two booleans that the list screen can change through
 * setters. Both booleans are false on a new instance.
 */
package com.ixtabex.inforport.my.bean;

/**
 * 收藏的职位；favorite 与 selected 也是列表上的勾选状态
 */
public class JobCollectionResponse {

	private String jobId;
	private String companyId;
	private String jobName;
	private String companyName;
	private String district;
	private String salary;
	// 发布时间（毫秒）
	private String pubDate;
	/**
	 * Unlike the string fields, favorite and selected have setters, so list code can flip them on
	 * the object itself, and the row shows the new state on its next bind.
	 */
	private boolean favorite;
	private boolean selected;

	public String getJobId() {
		return jobId;
	}

	public String getCompanyId() {
		return companyId;
	}

	public String getJobName() {
		return jobName;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getDistrict() {
		return district;
	}

	public String getSalary() {
		return salary;
	}

	public String getPubDate() {
		return pubDate;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public String toString() {
		// Leaves out the ids, district, salary, date and the selected flag.
		return "JobCollectionResponse [jobId=" + jobId + ", jobName=" + jobName
				+ ", companyName=" + companyName + ", favorite=" + favorite + "]";
	}

}
