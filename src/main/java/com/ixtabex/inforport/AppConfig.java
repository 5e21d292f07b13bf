/*
 * Holds app-wide constants: category key strings, page-of-origin codes and the server endpoints
 * the app calls. Every member is a static final constant except FROM_WHICH, which is the only
 * mutable state and is shared by every class that reads or writes it. The final strings are
 * compile-time constant expressions, so Java copies their values into each class that uses them.
 * Changing a URL here therefore needs those callers recompiled as well.
 */
package com.ixtabex.inforport;

public class AppConfig {
	public static final String SP_NAME = "lyxxg_sp";
	public static final String ZHOUBIAN = "zhoubian";// 周边
	public static final String GENTUAN = "gentuan";// 跟团
	public static final String ZIJIA = "zijia";// 自驾
	public static final String GUONEI = "guonei";// 国内
	public static final String CHUJING = "chujing";// 出境
	public static final String ZIZHU = "zizhu";// 自助
	public static final String MAI_CHE = "maiche";
	public static final String QI_CHE_HUO_DONG = "qichehuodong";
	public static final String QI_CHE_TUAN_GOU = "qichetuangou";
	public static final String SHANG_JIA = "shangjia";
	public static final String WEDDING = "hunqing";
	public static final String KAN_FANG = "kanfang";
	public static final String JIA_XIAO = "jiaxiao";
	public static final String IMAGE_URLS = "com.nachuan.net.zhongying.IMAGE_URLS";
	public static final String IAMGE_POSITION = "com.nachuan.net.zhongying.IMAGE_POSITION";

	/**
	 * Starts at -1, which equals none of the FROM_ codes below, so any check against a FROM_ code
	 * fails until something assigns it. As a plain static field it is neither final nor
	 * synchronized: the last write wins, and the value stays until it is changed or the process
	 * ends.
	 */
	public static int FROM_WHICH = -1;// 从哪个页面进入的
	/**
	 * Codes are picked by hand and not in sequence; the values in use below are 1–9, 16–25, 32 and
	 * 33, so a new code should avoid all of them.
	 */
	public static final int FROM_MINE = 1;// 我的页面
	public static final int FROM_FLEA = 2;// 跳蚤街页面
	public static final int FROM_WEDDING = 3;// 婚庆页面
	public static final int FROM_WEDDING_DETAIL = 4;// 婚庆详情页面
	public static final int FROM_JOB = 5;// 招聘页面
	public static final int FROM_NEWS_DETAIL = 6;// 最新详情
	public static final int FROM_NEW_HOUSE = 7;// 新房列表
	public static final int FROM_NEW_HOUSE_DET = 8;// 新房详情
	public static final int FROM_SALE_DETAIL = 9;// 二手房详情
	public static final int FROM_AUTO_ACTIVITY = 1;// 从买车页面进入
	public static final int FROM_TRAVEL = 24;// 从旅游页面进入
	public static final int FROM_TRAVEL_DET = 32;// 从旅游详情页面进入
	public static final int FROM_AUTO_ACTIVITIES = 17;
	public static final int FROM_AUTO_GROUP = 18;
	public static final int FROM_JOB_APPLY = 19;// 从招聘详情页面申请
	public static final int FROM_JOB_DET = 20;// 从我的页面查看招聘详情
	public static final int FROM_LOOK_BUYCAR = 21;// 从买车页面查看招聘详情
	public static final int FROM_LEARN = 22;// 从学车栏目申请
	public static final int FROM_JOB_DETAPPLY = 23;// 从我的页面查看找工作的详情
	public static final int FROM_MOBILE_STREET = 33;// 从手机街列表进入
	public static final int FROM_MAINACTIVITY = 25;// 从首页进入

	public static final int FROM_HIRE = 16;// 从入职指南进入
	public static final String ADS_URL = "http://";
	/**
	 * Ends with a slash, so each endpoint built from it appends a path with no leading slash; for
	 * example MERCHANT_URL becomes BASE followed by QueryService.asmx/getBusiness.
	 */
	public static final String BASE = "https://bm.cityinfo.example/api/";
	// 第三方登录地址
	public static final String LOGIN_URL = "https://house.cityinfo.example/_applogin.php";

	/**
	 * Unlike MERCHANT_URL and the merchant endpoints further down, these full literal addresses
	 * are not built from BASE, so changing BASE leaves them untouched.
	 */
	public static final String SHAKE_URL = "https://hi.cityinfo.example/api/yaoyiyao.php";// 摇一摇获得优惠券地址
	public static final String MERCHANT_URL = BASE + "QueryService.asmx/getBusiness";// 获取商家信息
	public static final String ADD_FLEA_URL = "https://hi.cityinfo.example/api/tiaosaoImg.php";// 带数据发布信息
	public static final String FLEA_URL = "https://hi.cityinfo.example/api/tiaozaojie_list.php";// 获取所有信息列表
	public static final String DEL_FLEA_URL = "https://hi.cityinfo.example/api/tiaozaojie_del.php";// 删除信息地址
	public static final String HOUSE_URL = "https://hi.cityinfo.example/api/fangchan.php";// 获取房产信息列表
	public static final String MEMBER_URL = "https://hi.cityinfo.example/api/member.php";// 获取用户相关信息列表地址
	public static final String RENCAI_URL = "https://hi.cityinfo.example/api/rencai.php";// 人才信息列表地址
	public static final String NEWA_LIST_URL = "https://hi.cityinfo.example/api/news.php";// 最新信息列表地址
	public static final String WEDDING_LISIT_URL = "https://hi.cityinfo.example/api/hunqing.php";// 婚庆信息列表地址
	public static final String INVITITATION_LIST_URL = "https://wss.rentinfo.example/index.php/phone/rent/getInvitationlist";// 获取二手邀请卡列表
	public static final String AUTO_URL = "https://hi.cityinfo.example/api/qiche.php";// 汽车列表地址
	public static final String NONGJIALE_URL = " https://hi.cityinfo.example/api/nongjiale.php";// 农家乐列表
	public static final String TRAVEL_URL = "https://hi.cityinfo.example/api/lvyou.php";// 获取旅游信息
	public static final String PHONE_IMAGE_URL = "https://hi.cityinfo.example/api/slides2.php";// 手机阔幅图

	public static final String INTEDRAL_URL = "https://hi.cityinfo.example/api/shop.php";// 积分首页地址
	public static final String MOBILE_URL = "https://hi.cityinfo.example/api/shoujijie.php";// 手机街列表地址
	public static final String COMMON_URL = "https://hi.cityinfo.example/api/common.php";// 获取相关文档,如小灵通,点餐流程等
	public static final String GET_CAROUSEL = "https://hi.cityinfo.example/api/slides.php";// 首页轮播图片地址
	/**
	 * These two point at .html pages rather than api scripts and use plain http instead of https.
	 */
	public static final String AUTO_CALC = "http://hi.cityinfo.example/a/che_daikuan.html";// 汽车贷款计算器
	public static final String HOUSE_CALC = "http://hi.cityinfo.example/a/fangdai.html";// 房贷计算器地址
	public static final String RESET_INFO_URL = "https://hi.cityinfo.example/api/member_data.php";// 更新个人信息地址
	// 商家相关接口：
	public static final String MERCHANT_CAT_URL = AppConfig.BASE + "QueryService.asmx/getBusinessClass";// 获取商家类别信息
	/**
	 * Each merchant endpoint is BASE plus a service file (QueryService.asmx or
	 * BusinessCenter.asmx), a slash and the operation name.
	 */
	public static final String MERCHANT_DETAIL_URL = AppConfig.BASE + "QueryService.asmx/getBusinessDetail";// 获取商家详情信息
	public static final String MERCHANT_GET_COMMENTS = AppConfig.BASE + "BusinessCenter.asmx/getBusinessComment";// 获取商家评论
	public static final String MERCHANT_GET_NEWS = AppConfig.BASE + "BusinessCenter.asmx/getBusinessNews";// 获取商家新闻
	public static final String MERCHANT_GET_PICS = AppConfig.BASE + "BusinessCenter.asmx/getBusinessPic";
	/**
	 * Ends in id=, so a caller appends the article id directly to complete the query string.
	 */
	public static final String MERCHANT_ARTICLE_URL = "http://shop.cityinfo.example/article.php?id=";// 商家文章地址前缀
	/**
	 * Prefix ending in a slash; a relative picture path is appended straight after it.
	 */
	public static final String MERCHANT_BASE_PIC_URL = "http://shop.cityinfo.example/";// 商家配图地址前缀
}
