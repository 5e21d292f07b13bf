/*
 * Carries a request body of any type T in ObjectData, on top of whatever the BaseRequest
 * superclass holds.
 */
package com.ixtabex.inforport.common.bean;

/**
 * 本地生活接口请求
 */
public class EnjoyRequest<T> extends BaseRequest {

    private T ObjectData;

    public T getObjectData() {
        return ObjectData;
    }

    public void setObjectData(T objectData) {
        this.ObjectData = objectData;
    }

	@Override
	public String toString() {
		// Prints only ObjectData; fields inherited from BaseRequest are not part of this text.
		return "EnjoyRequest [ObjectData=" + ObjectData + "]";
	}

}
