/*
 * Holds one sent invitation as three strings with getters only; a new instance built in code has
 * all of them null.
 */
package com.ixtabex.inforport.my.bean;

/**
 * 企业发出的面试邀请：求职者姓名、邀请时间、邀请内容
 */
public class EnterpriseResponse {

	private String resumeName;
	private String invDate;
	private String invMemo;

	public String getResumeName() {
		return resumeName;
	}

	public String getInvDate() {
		return invDate;
	}

	public String getInvMemo() {
		return invMemo;
	}

}
