/*
 * Request that targets one or more jobs for a user; action stays null unless set, so a plain apply
 * or detail call can leave it out.
 */
package com.ixtabex.inforport.recruitment.bean;

/**
 * 职位请求：职位id（申请时可为逗号分隔的多个id）、用户令牌、收藏动作（1收藏，0取消）
 */
public class JobRequest {

	private String jobId;
	private String token;
	private String action;

	public JobRequest(String jobId, String token) {
		this.jobId = jobId;
		this.token = token;
	}

	public void setAction(String action) {
		this.action = action;
	}
}
