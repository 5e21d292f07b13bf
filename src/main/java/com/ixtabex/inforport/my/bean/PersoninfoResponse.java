/*
 * Holds a user's profile as strings, the score included, with getters only.
 */
package com.ixtabex.inforport.my.bean;

/**
 * 个人信息：积分、姓名、手机号、QQ、头像地址、邮箱
 */
public class PersoninfoResponse {

	private String score;
	private String reaName;
	private String mobile;
	private String qq;
	private String portrait;
	private String email;

	public String getScore() {
		return score;
	}

	public String getReaName() {
		return reaName;
	}

	public String getMobile() {
		return mobile;
	}

	public String getQq() {
		return qq;
	}

	public String getPortrait() {
		return portrait;
	}

	public String getEmail() {
		return email;
	}

	@Override
	public String toString() {
		// Prints every field, mobile and email included, so any logged output holds the user's
		// contact details.
		return "PersoninfoResponse [score=" + score + ", reaName=" + reaName
				+ ", mobile=" + mobile + ", qq=" + qq + ", portrait="
				+ portrait + ", email=" + email + "]";
	}

}
