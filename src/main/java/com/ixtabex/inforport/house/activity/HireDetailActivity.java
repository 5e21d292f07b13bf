/*
 * Screen showing one rental house's details, with call and share actions. initData reads the
 * stored login flag and the house id from the intent, then getDetail posts a getRentHouseDetail
 * request. A successful response is kept in mHireDetail, and inflateData fills the text views, the
 * facility grid, the HTML description and the image. widgetClick dials the listed phone number.
 * The share action sends a user who is not logged in to LoginActivity, marking this screen as the
 * origin, and otherwise opens the share dialog built by showShare.
 */
package com.ixtabex.inforport.house.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.sharesdk.onekeyshare.OneKeyShareCallback;
import com.cn.sharesdk.onekeyshare.OnekeyShare;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.net.nachuan.net.imageloader.ImageLoader;
import com.ixtabex.inforport.AppConfig;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.common.activity.LoginActivity;
import com.ixtabex.inforport.common.bean.WxRequest;
import com.ixtabex.inforport.common.bean.WxResponse;
import com.ixtabex.inforport.house.adapter.MatchAdapter;
import com.ixtabex.inforport.house.bean.HireDetail;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.StringUtils;
import org.kymjs.kjframe.utils.SystemTool;
import org.kymjs.kjframe.widget.NoScrollGridView;

/**
 * 出租房源详情界面
 * @ClassName: HireDetailActivity
 */
public class HireDetailActivity extends KJActivity {
	
	private Gson mGson = new Gson();
	private HireDetail mHireDetail;
	private String houseId;
	private ImageLoader mImageLoader;
	private MatchAdapter mMatchAdapter;
	/**
	 * Static, so the value read in initData is shared by every instance of this screen and is
	 * refreshed only when initData runs again.
	 */
	public static  boolean isLogin=false;
	
	@BindView(id = R.id.picIv)
	private ImageView mPicIv;
	@BindView(id = R.id.nameTv)
	private TextView mNameTv;
	@BindView(id = R.id.linkManTv)
	private TextView mLinkManTv;
	@BindView(id = R.id.telTv)
	private TextView mTelTv;
	@BindView(id = R.id.priceTv)
	private TextView mPriceTv;
	@BindView(id = R.id.houseTypeTv)
	private TextView mHouseTypeTv;
	@BindView(id = R.id.acreageTv)
	private TextView mAcreageTv;
	@BindView(id = R.id.decorateTv)
	private TextView mDecorateTv;
	@BindView(id = R.id.typeTv)
	private TextView mTypeTv;
	@BindView(id = R.id.floorTv)
	private TextView mFloorTv;
	@BindView(id = R.id.orientationTv)
	private TextView mOrientationTv;
	@BindView(id = R.id.addrTv)
	private TextView mAddrTv;
	@BindView(id = R.id.descTv)
	private TextView mDescTv;
	@BindView(id = R.id.matchGv)
	private NoScrollGridView mMatchGv;
	@BindView(click = true, id = R.id.callIv)
	private ImageView mCallIv;
	//分享
	@BindView(id = R.id.shareIv,click=true)
	private ImageView shareIv;

	/**
	 * 设置xml文件布局
	 */
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_hire_detail);
	}

	/**
	 * 初始化参数
	 */
	@Override
	public void initData() {
		super.initData();
		
		// Reads isLogin from the preference file lyxxg_sp; the share check in widgetClick depends
		// on this value.
		isLogin=PreferenceHelper.readBoolean(this, "lyxxg_sp", "isLogin");
		houseId = getIntent().getStringExtra("id");
		mImageLoader = new ImageLoader(this);
		getDetail();
	}

	private void inflateData() {
		if (mHireDetail != null) {
			mNameTv.setText(mHireDetail.getHouseName());
			mLinkManTv.setText("联系人：" + mHireDetail.getLinkMan());
			mTelTv.setText("手机：" + mHireDetail.getTelNo());
			mPriceTv.setText(mHireDetail.getRent());
			mHouseTypeTv.setText(mHireDetail.getHouseType());
			mAcreageTv.setText(mHireDetail.getAcreage());
			mDecorateTv.setText(mHireDetail.getDecorate());
			mTypeTv.setText(mHireDetail.getType());
			mFloorTv.setText(mHireDetail.getFloor());
			mOrientationTv.setText(mHireDetail.getOrientation());
			mAddrTv.setText(mHireDetail.getAddress());
			String match = mHireDetail.getMatch();
			// Facilities arrive as one comma-separated string, so "床,空调" gives two grid cells; a
			// null or empty string leaves the grid without an adapter.
			if ((match != null) && !match.equals("")) {
				String[] matches = match.split(",");
				mMatchAdapter = new MatchAdapter(this, matches);
				mMatchGv.setAdapter(mMatchAdapter);
			}
			mDescTv.setText(Html.fromHtml(mHireDetail.getDescription()));
			mImageLoader.DisplayImage(mHireDetail.getHouseImg(), mPicIv, false);
		}
	}

	// onClick
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.callIv:
			// A call needs both a loaded detail and a non-empty phone number; otherwise a no-phone
			// toast is shown.
			if ((mHireDetail != null) && !StringUtils.isEmpty(mHireDetail.getTelNo())) {
				Intent mIntent = new Intent();
				mIntent.setAction("android.intent.action.CALL");
				mIntent.setData(Uri.parse("tel:" + mHireDetail.getTelNo()));
				startActivity(mIntent);
			} else {
				ViewInject.toast(getString(R.string.no_tel_info));
			}
			break;
		case R.id.shareIv:
			//判断是否登录
			if(isLogin==false){
				ViewInject.toast("未登录，请先登录！");
				// FROM_WHICH records that login was started from the hire screen before
				// LoginActivity opens; the share itself is not carried out in this case.
				AppConfig.FROM_WHICH=AppConfig.FROM_HIRE;
				Intent i=new Intent();
				i.setClass(this, LoginActivity.class);
				startActivity(i);
				return;
			}
			// Sharing waits for the detail to load, because showShare reads the house name and
			// image from it.
			if (mHireDetail != null) {
				showShare();
			}
			break;
		}
	}

	private void getDetail() {
		// With no network, only a toast is shown and no request is sent.
		if (SystemTool.checkNet(this)) {
			showProgressDialog(getString(R.string.common_loading));
			HttpParams mHttpParams = new HttpParams();
			WxRequest<String> mWxRequest = new WxRequest<String>();
			mWxRequest.setMethodName("getRentHouseDetail");
			mWxRequest.setObjectData(houseId);
			String request = mGson.toJson(mWxRequest);
			Log.i("Hire", "入参：" + request);
			mHttpParams.put(request);
			KJHttp mHttp = new KJHttp();
			mHttp.post("https://api.infoport.example/api/fangchan.php", mHttpParams, new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					dismissProgressDialog();
					Log.i("Hire", "出参：" + t);
					// The TypeToken keeps the generic HireDetail type for Gson.
					WxResponse<HireDetail> mWxResponse = mGson.fromJson(t,
							new TypeToken<WxResponse<HireDetail>>() {
							}.getType());
					// Any result other than "fail" is treated as success.
					if (mWxResponse.getResult().equals("fail")) {
						ViewInject.toast(mWxResponse.getMessage());
					} else {
						mHireDetail = mWxResponse.getObjectData();
						inflateData();
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					dismissProgressDialog();
					ViewInject.toast(getString(R.string.net_unavalaible));
				}
			});
		} else {
			ViewInject.toast(getString(R.string.net_unavalaible));
		}
	}
	//分享
	private void showShare() {
		// The share text is the house name followed directly by the app page address, and the
		// image is the house image address from the loaded detail.
		OnekeyShare oks = new OnekeyShare();
		oks.setDialogMode();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setNotification(R.drawable.icon, getString(R.string.app_name));
		// 分享标题
		oks.setTitle("智慧临沂");
		// 分享文本
		oks.setText(mHireDetail.getHouseName()+"http://www.infoport.example/app/");
		// 分享网络图片
		oks.setImageUrl(mHireDetail.getHouseImg());
		// The same page address is both appended to the share text and set as the share link.
		oks.setUrl("http://www.infoport.example/app/");
		OneKeyShareCallback ck=new OneKeyShareCallback();
		oks.setSilent(true);
		// 启动分享GUI
		oks.show(aty);
	}
}
