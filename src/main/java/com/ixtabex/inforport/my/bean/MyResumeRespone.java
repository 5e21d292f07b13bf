/*
 * Holds one saved resume as display strings, addtime among them as a raw string, plus a favorite
 * flag, which is the only field with a setter.
 */
package com.ixtabex.inforport.my.bean;

/**
 * 企业收藏的简历；favorite 也是列表上的收藏勾选状态
 */
public class MyResumeRespone {

	private String resumeId;
	private String resumeName;
	private String intention;
	private String district;
	private String experience;
	private String addtime;
	private boolean favorite;

	public String getResumeId() {
		return resumeId;
	}

	public String getResumeName() {
		return resumeName;
	}

	public String getIntention() {
		return intention;
	}

	public String getDistrict() {
		return district;
	}

	public String getExperience() {
		return experience;
	}

	public String getAddtime() {
		return addtime;
	}

	public boolean isFavorite() {
		return favorite;
	}

	/**
	 * Lets the list toggle the flag in place; it stays false until set.
	 */
	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

}
