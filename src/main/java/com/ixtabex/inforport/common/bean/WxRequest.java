/*
 * Call envelope that names the remote method and carries its argument object of type T; the two
 * fields are set separately.
 */
package com.ixtabex.inforport.common.bean;

/**
 * 接口请求包装：方法名 + 请求数据
 */
public class WxRequest<T> {

    private String methodName;
    private T objectData;

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public void setObjectData(T objectData) {
        this.objectData = objectData;
    }
}
