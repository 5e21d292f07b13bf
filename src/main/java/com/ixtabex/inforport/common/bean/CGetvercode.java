/*
 * Request for a verification code carrying a mobile number and a type string, both write-only and
 * null until set.
 */
package com.ixtabex.inforport.common.bean;

/**
 * 获取验证码请求：手机号、类型（zhuce 注册，xiugai 修改密码）
 */
public class CGetvercode {

    private String mobile;
    private String type;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setType(String type) {
        this.type = type;
    }
}
