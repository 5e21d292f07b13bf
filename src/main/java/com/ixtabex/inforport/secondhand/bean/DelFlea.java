/*
 * Request for deleting a flea-market post, holding the user token and post id, both set through
 * setters.
 */
package com.ixtabex.inforport.secondhand.bean;

/**
 * 删除跳蚤信息请求：用户令牌、信息id
 */
public class DelFlea {

	private String token;
	private String fleaId;

	public void setToken(String token) {
		this.token = token;
	}

	public void setFleaId(String fleaId) {
		this.fleaId = fleaId;
	}
}
