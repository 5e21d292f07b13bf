/*
 * Education entry of a resume with school, period and major, shown by EducationAdapter.
 */
package com.ixtabex.inforport.recruitment.bean;

/**
 * 教育经历
 */
public class educations {

	private String school;
	private String schoolTime;
	private String professional;

	public String getSchool() {
		return school;
	}

	public String getSchoolTime() {
		return schoolTime;
	}

	public String getProfessional() {
		return professional;
	}

}
