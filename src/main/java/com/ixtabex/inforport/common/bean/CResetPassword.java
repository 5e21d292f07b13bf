/*
 * Password reset request holding the mobile, the new password and the verification code; each
 * field is write-only and null until set.
 */
package com.ixtabex.inforport.common.bean;

/**
 * 修改密码请求
 */
public class CResetPassword {

    private String mobile;
    private String newPassword;
    private String verCode;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setVerCode(String verCode) {
        this.verCode = verCode;
    }
}
