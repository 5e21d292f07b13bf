/*
 * Login request carrying the user name and password, each null until its setter is called.
 */
package com.ixtabex.inforport.common.bean;

/**
 * 登录请求
 */
public class CLogin {

    private String userName;
    private String password;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
