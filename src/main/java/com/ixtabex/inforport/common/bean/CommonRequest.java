/*
 * A request whose only content is the user token string.
 */
package com.ixtabex.inforport.common.bean;

/**
 * 只带用户令牌的请求
 */
public class CommonRequest {

    private String token;

    public void setToken(String token) {
        this.token = token;
    }
}
