package com.ixtabex.inforport.secondhand.bean;

import com.ixtabex.inforport.common.bean.TypeRequest;

/**
 * 跳蚤列表请求：用户令牌（为空时取全部信息，否则只取该用户发布的），可分页
 */
public class FleaRequest extends TypeRequest {
}
