/*
 * Paging request that adds a user token and a type string to the inherited page index and page
 * size.
 */
package com.ixtabex.inforport.common.bean;

/**
 * 带类型的请求：用户令牌、类型，可分页
 */
public class TypeRequest extends ListBaseRequset {

    private String token;
    private String type;

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(String type) {
        this.type = type;
    }
}
