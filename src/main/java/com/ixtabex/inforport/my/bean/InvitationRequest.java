package com.ixtabex.inforport.my.bean;

import com.ixtabex.inforport.common.bean.TypeRequest;

/**
 * 面试邀请列表请求：用户令牌，可分页
 */
public class InvitationRequest extends TypeRequest {
}
