/*
 * A mutable carrier for a profile update: callers set the token and whichever fields they want to
 * send, and any field left unset stays null.
 */
package com.ixtabex.inforport.my.bean;

/**
 * 修改个人资料：用户令牌、姓名、QQ、邮箱、头像文件路径
 */
public class ResetPersonInfoRequest {

	private String token;
	private String realName;
	private String qq;
	private String email;
	private String portrait;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getRealName() {
		return realName;
	}

	/**
	 * This field is realName, while PersoninfoResponse reads reaName, so values are copied across
	 * by hand.
	 */
	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}
}
