/*
 * Request holding a resume id and user token, both set through setters and null until set.
 */
package com.ixtabex.inforport.recruitment.bean;

/**
 * 简历详情 / VIP类型请求：简历id、用户令牌
 */
public class ResumeRet {

	private String resumeId;
	private String token;

	public void setResumeId(String resumeId) {
		this.resumeId = resumeId;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
