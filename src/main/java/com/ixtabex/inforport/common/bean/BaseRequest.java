package com.ixtabex.inforport.common.bean;

/**
 * 请求基类
 */
public class BaseRequest {
}
