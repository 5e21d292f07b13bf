package com.ixtabex.inforport.my.bean;

import com.ixtabex.inforport.common.bean.TypeRequest;

/**
 * 我的活动列表请求：用户令牌、报名类型（空为全部），可分页
 */
public class MyActivityRequest extends TypeRequest {
}
