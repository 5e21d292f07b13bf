/*
 * Reply envelope: the inherited result and message, plus a payload of type T.
 */
package com.ixtabex.inforport.common.bean;

/**
 * 接口返回包装：结果、提示信息 + 返回数据
 */
public class WxResponse<T> extends BaseResponse {

    private T objectData;

    public T getObjectData() {
        return objectData;
    }
}
