package com.ixtabex.inforport.my.bean;

import com.ixtabex.inforport.common.bean.TypeRequest;

/**
 * 收藏列表请求（职位或简历）：用户令牌，可分页
 */
public class JobCollectionRequest extends TypeRequest {
}
