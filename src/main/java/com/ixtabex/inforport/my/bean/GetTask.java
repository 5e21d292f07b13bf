package com.ixtabex.inforport.my.bean;

import com.ixtabex.inforport.common.bean.TypeRequest;

/**
 * 我的任务列表请求：用户令牌，可分页
 */
public class GetTask extends TypeRequest {
}
