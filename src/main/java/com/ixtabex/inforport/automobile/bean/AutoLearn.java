/*
 * One driving school with id, name, district, image and URL, all strings. They are exposed through
 * getters only, with no setter or constructor to fill them.
 */
package com.ixtabex.inforport.automobile.bean;

/**
 * 驾校
 *
 */
public class AutoLearn {

	private String schoolId;
	private String schoolName;
	private String district;
	private String schoolImg;
	private String schoolUrl;

	public String getSchoolId() {
		return schoolId;
	}
	public String getSchoolName() {
		return schoolName;
	}
	public String getDistrict() {
		return district;
	}
	public String getSchoolImg() {
		return schoolImg;
	}
	public String getSchoolUrl() {
		return schoolUrl;
	}

}
