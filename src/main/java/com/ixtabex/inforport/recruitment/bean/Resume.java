/*
 * Resume summary shown in lists, with a favourite flag that can be changed locally; the other
 * fields are filled only by reflection.
 */
package com.ixtabex.inforport.recruitment.bean;

/**
 * 简历
 */
public class Resume {

	private String resumeId;
	private String resumeName;
	private String resumeIntent;
	private String district;
	private String education;
	private String pubDate;
	private String salary;
	// 1：已收藏
	private int favorite;

	public String getResumeId() {
		return resumeId;
	}

	public String getResumeName() {
		return resumeName;
	}

	public String getResumeIntent() {
		return resumeIntent;
	}

	public String getDistrict() {
		return district;
	}

	public String getEducation() {
		return education;
	}

	public String getPubDate() {
		return pubDate;
	}

	public String getSalary() {
		return salary;
	}

	/**
	 * Returns the int flag; 1 means favourited, so test it with == 1 rather than as a boolean.
	 */
	public int isFavorite() {
		return favorite;
	}

	public void setFavorite(int favorite) {
		this.favorite = favorite;
	}
}
