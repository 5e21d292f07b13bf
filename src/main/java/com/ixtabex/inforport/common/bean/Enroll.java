/*
 * Enrolment request with user token, enrolment type and the id of the enrolled item: three
 * write-only strings, null until set.
 */
package com.ixtabex.inforport.common.bean;

/**
 * 报名请求：用户令牌、报名类型、报名对象id
 */
public class Enroll {

    private String token;
    private String type;
    private String matterId;

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMatterId(String matterId) {
        this.matterId = matterId;
    }
}
