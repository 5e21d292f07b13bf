/*
 * Registration request with mobile, password and verification code, all write-only strings that
 * stay null until their setters run.
 */
package com.ixtabex.inforport.common.bean;

/**
 * 注册请求
 */
public class CRegister {

    private String mobile;
    private String password;
    private String verCode;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setVerCode(String verCode) {
        this.verCode = verCode;
    }
}
