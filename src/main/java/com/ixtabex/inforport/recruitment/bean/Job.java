/*
 * Job posting as shown in lists and details, with a favourite flag that can change locally and a
 * local selection flag for applying. Only favorite and selected can be changed from code; the
 * other fields are filled only by reflection.
 */
package com.ixtabex.inforport.recruitment.bean;

/**
 * 职位
 */
public class Job {

	private String jobId;
	private String companyId;
	private String jobName;
	private String companyName;
	private String district;
	private String education;
	private String experience;
	private String salary;
	private String number;
	private String jobType;
	private String browseNum;
	private String description;
	// 发布、截止时间（秒）
	private String pubDate;
	/**
	 * Both dates are strings in seconds, so convert to milliseconds before making a Date from
	 * them.
	 */
	private String endDate;
	// 1：已收藏
	private int favorite;
	// 仅本地：是否选中申请
	private transient boolean selected;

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

	public String getEducation() {
		return education;
	}

	public String getExperience() {
		return experience;
	}

	public String getSalary() {
		return salary;
	}

	public String getNumber() {
		return number;
	}

	public String getJobType() {
		return jobType;
	}

	public String getBrowseNum() {
		return browseNum;
	}

	public String getDescription() {
		return description;
	}

	public String getPubDate() {
		return pubDate;
	}

	public String getEndDate() {
		return endDate;
	}

	/**
	 * Returns the raw int despite the boolean-style name, so compare it with 1 instead of using it
	 * as a condition.
	 */
	public int isFavorite() {
		return favorite;
	}

	public void setFavorite(int favorite) {
		this.favorite = favorite;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * The flag is transient, so serializers that honour the modifier, such as Gson by default,
	 * leave it out of any request or cache.
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public String toString() {
		// Only id, name, favourite and selection are printed, to keep log lines short.
		return "Job [jobId=" + jobId + ", jobName=" + jobName + ", favorite="
				+ favorite + ", selected=" + selected + "]";
	}
}
