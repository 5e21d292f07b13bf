/*
 * Login reply holding a token string and a user type string, exposed through getters only.
 */
package com.ixtabex.inforport.common.bean;

/**
 * 登录返回：令牌、用户类型（0 求职者，其他 招聘方）
 */
public class CLoginRet {

    private String token;
    private String type;

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }
}
