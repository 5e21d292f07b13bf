/*
 * Full resume detail: personal fields as strings plus education and work lists. No setters exist,
 * so everything is filled by reflective parsing.
 */
package com.ixtabex.inforport.recruitment.bean;

import java.util.ArrayList;

/**
 * 简历详情；联系方式（telno）只对VIP返回
 */
public class ResumeDetailResponse {

	private String resName;
	private String sex;
	private String age;
	private String marraid;
	private String register;
	private String education;
	private String workexp;
	private String address;
	private String browerNum;
	private String pubDate;
	private String grade;
	private String intention;
	private String skill;
	private String telno;
	/**
	 * Stays null when no entries were received; EducationAdapter shows zero rows for a null list.
	 */
	private ArrayList<educations> eduexp;
	/**
	 * Null when absent; WorksAdapter treats a null list as empty.
	 */
	private ArrayList<Work> works;

	public String getResName() {
		return resName;
	}

	public String getSex() {
		return sex;
	}

	public String getAge() {
		return age;
	}

	public String getMarraid() {
		return marraid;
	}

	public String getRegister() {
		return register;
	}

	public String getEducation() {
		return education;
	}

	public String getWorkexp() {
		return workexp;
	}

	public String getAddress() {
		return address;
	}

	public String getBrowerNum() {
		return browerNum;
	}

	public String getPubDate() {
		return pubDate;
	}

	public String getGrade() {
		return grade;
	}

	public String getIntention() {
		return intention;
	}

	public String getSkill() {
		return skill;
	}

	public String getTelno() {
		return telno;
	}

	public ArrayList<educations> getEduexp() {
		return eduexp;
	}

	public ArrayList<Work> getWorks() {
		return works;
	}
}
