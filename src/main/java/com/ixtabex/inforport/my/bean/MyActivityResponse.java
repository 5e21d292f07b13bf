package com.ixtabex.inforport.my.bean;

import com.ixtabex.inforport.automobile.bean.AutoCam;

/**
 * 我报名的活动：与活动列表同样的字段（名称、时间、关注人数、地址、图片），由 ActivityAdapter 显示
 */
public class MyActivityResponse extends AutoCam {
}
