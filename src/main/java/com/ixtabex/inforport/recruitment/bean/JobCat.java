/*
 * Job category pair of id and name, filled by reflection; JobCatAdapter shows the name.
 */
package com.ixtabex.inforport.recruitment.bean;

/**
 * 职位类别
 */
public class JobCat {

	private String catId;
	private String catName;

	public String getCatId() {
		return catId;
	}

	public String getCatName() {
		return catName;
	}

	@Override
	public String toString() {
		return "JobCat [catId=" + catId + ", catName=" + catName + "]";
	}
}
