package com.ixtabex.inforport.common.bean;

/**
 * 接口返回结果：result 为 ok 或 fail，message 为提示信息
 */
public class BaseResponse {

    /**
     * Both fields stay null when the reply lacks them, so check for null before comparing result.
     */
    private String result;
    private String message;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
