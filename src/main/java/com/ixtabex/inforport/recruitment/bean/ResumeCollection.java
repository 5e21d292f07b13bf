/*
 * Favourite toggle request for a resume; action is null until setAction is called, so it must be
 * set before sending.
 */
package com.ixtabex.inforport.recruitment.bean;

/**
 * 收藏简历请求：简历id、用户令牌、动作（1收藏，0取消）
 */
public class ResumeCollection {

	private String resumeId;
	private String token;
	private String action;

	public ResumeCollection(String resumeId, String token) {
		this.resumeId = resumeId;
		this.token = token;
	}

	public void setAction(String action) {
		this.action = action;
	}
}
