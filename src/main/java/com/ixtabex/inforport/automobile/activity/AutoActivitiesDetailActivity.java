/*
 * Shows one automobile campaign, fetched by the id passed in the starting intent, and lets the
 * user share it or enroll in it. initData reads the id and starts getDetail, whose response fills
 * mDetail and then the views through inflateData. onResume copies the login flag and token from
 * the application. The share button and enrollBtn both check that flag and send a user who is not
 * logged in to LoginActivity instead. Enrolling posts the token, a fixed type and the campaign id
 * to the common API.
 */
package com.ixtabex.inforport.automobile.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.sharesdk.onekeyshare.OneKeyShareCallback;
import com.cn.sharesdk.onekeyshare.OnekeyShare;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ixtabex.inforport.AppConfig;
import com.ixtabex.inforport.InforPortApplication;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.automobile.bean.AutoCam;
import com.ixtabex.inforport.common.activity.LoginActivity;
import com.ixtabex.inforport.common.bean.Enroll;
import com.ixtabex.inforport.common.bean.WxRequest;
import com.ixtabex.inforport.common.bean.WxResponse;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.SystemTool;

public class AutoActivitiesDetailActivity extends KJActivity {
	@BindView(id = R.id.picIv)
	private ImageView mPicIv;
	@BindView(id = R.id.nameTv)
	private TextView mNameTv;
	@BindView(id = R.id.addrTv)
	private TextView mAddrTv;
	@BindView(id = R.id.dateTv)
	private TextView mDateTv;
	@BindView(id = R.id.descTv)
	private TextView mDetailTv;
	@BindView(id = R.id.endTv)
	private TextView mEndTv;
	@BindView(click = true, id = R.id.shareIv)
	private ImageView mShareIv;
	@BindView(click = true, id = R.id.enrollBtn)
	private Button mEnrollBtn;
	@BindView(id = R.id.webView)
	private WebView mWebView;
	
	private ImageLoader mImageLoader;
	private DisplayImageOptions mDisplayImageOptions;
    private Gson mGson = new Gson();
	/**
	 * Static, so the last value read in onResume is shared by every instance of this screen.
	 */
	public static boolean isLogin = false;
    private String token;
    private String id;
    private AutoCam mDetail;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_auto_activities_detail);
	}

	@Override
	public void initData() {
		super.initData();
		id = getIntent().getStringExtra("id");
		mImageLoader = ImageLoader.getInstance();
		mDisplayImageOptions = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.build();
		getDetail();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reading here rather than in initData picks up a login completed in LoginActivity once
		// the user comes back to this screen.
		isLogin = InforPortApplication.getInstance().isLogin();
		token = InforPortApplication.getInstance().getToken();
	}
	private void inflateData() {
		if (mDetail != null) {
			mNameTv.setText(mDetail.getCamName());
			mAddrTv.setText("活动地点：" + mDetail.getAddress());
			mDateTv.setText("活动时间：" + mDetail.getCamTime());
			// The end time string is read as milliseconds since the epoch; a value that is not a
			// whole number makes Long.valueOf throw NumberFormatException.
			long time = Long.valueOf(mDetail.getEndTime());
			Date date = new Date(time);
			SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy.MM.dd");
			mEndTv.setText("报名截止：" + mDateFormat.format(date));
			mImageLoader.displayImage(mDetail.getCamImg(), mPicIv, mDisplayImageOptions, null);
			// The description is HTML rendered with a null base URL, so relative links in it have
			// no page to resolve against.
			mWebView.loadDataWithBaseURL(null, mDetail.getDescription(), "text/html", "utf-8", null);
		}
	}
	private void getDetail() {
		if (SystemTool.checkNet(AutoActivitiesDetailActivity.this)) {
			// The dialog is dismissed in both onSuccess and onFailure, so a request that ends
			// either way closes it.
			showProgressDialog(getString(R.string.common_loading));
			HttpParams mHttpParams = new HttpParams();
			WxRequest<String> mRequest = new WxRequest<String>();
			mRequest.setMethodName("getCampaignDetail");
			mRequest.setObjectData(id);
			String request = mGson.toJson(mRequest);
			mHttpParams.put(request);
			KJHttp mHttp = new KJHttp();
			mHttp.post("https://api.inforport.example/api/qiche.php", mHttpParams, new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					Log.i("Auto", "出参：" + t);
					dismissProgressDialog();
					WxResponse<AutoCam> mResponse = mGson.fromJson(t,
							new TypeToken<WxResponse<AutoCam>>() {
							}.getType());
					// Only a result of "fail" counts as an error; any other result stores the
					// object data as mDetail and fills the views.
					if (mResponse.getResult().equals("fail")) {
						ViewInject.toast(mResponse.getMessage());
					} else {
						mDetail = mResponse.getObjectData();
						inflateData();
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					dismissProgressDialog();
				}
			});
		} else {
			ViewInject.toast(getString(R.string.net_unavalaible));
		}
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.shareIv:
			// Sharing needs a login: a user who is not logged in gets a toast and is sent to
			// LoginActivity after AppConfig.FROM_WHICH is set, and showShare is not reached.
			if (!isLogin) {
				ViewInject.toast("未登录，请先登录！");
				AppConfig.FROM_WHICH = 6;
				Intent intent = new Intent();
				intent.setClass(AutoActivitiesDetailActivity.this, LoginActivity.class);
				startActivity(intent);
				return;
			}
			showShare();
			break;
		case R.id.enrollBtn:
			enroll(id);
			break;
		}
	}
	
	/**
	 * Uses the token captured in onResume. Without a login the same redirect as for sharing
	 * happens, and with no network only a toast is shown.
	 */
	private void enroll(String id) {
		if (isLogin) {
			if (SystemTool.checkNet(this)) {
				HttpParams mHttpParams = new HttpParams();
				WxRequest<Enroll> mWxRequest = new WxRequest<Enroll>();
				Enroll mEnroll = new Enroll();
				mEnroll.setToken(token);
				mEnroll.setType("qichehuodong");
				mEnroll.setMatterId(id);
				mWxRequest.setMethodName("enroll");
				mWxRequest.setObjectData(mEnroll);
				String request = mGson.toJson(mWxRequest);
				mHttpParams.put(request);
				KJHttp mHttp = new KJHttp();
				mHttp.post("https://api.inforport.example/api/common.php", mHttpParams, new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						// The raw WxResponse type is enough here because only the result and
						// message are read; any non-fail result shows the enroll_success string.
						WxResponse mResponse = mGson.fromJson(t,
								new TypeToken<WxResponse>() {
								}.getType());
						if (mResponse.getResult().equals("fail")) {
							ViewInject.toast(mResponse.getMessage());
						} else {
							ViewInject.toast(getString(R.string.enroll_success));
						}
					}
				});
			} else {
				ViewInject.toast(getString(R.string.net_unavalaible));
			}
		} else {
			ViewInject.toast(getString(R.string.nologin));
			AppConfig.FROM_WHICH = 6;
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}
	}

	private void showShare() {
		// 详情未加载时无内容可分享
		if (mDetail == null) {
			return;
		}
		final OnekeyShare oks = new OnekeyShare();
		oks.setDialogMode();
		oks.disableSSOWhenAuthorize();
		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.icon, getString(R.string.app_name));
		oks.setTitle("智慧临沂");
		// The share text is the campaign name with the app page link appended directly, with no
		// separator between them.
		oks.setText(mDetail.getCamName() + "http://www.inforport.example/app/");
		oks.setImageUrl(mDetail.getCamImg());
		oks.setUrl("http://www.inforport.example/app/");
		new OneKeyShareCallback();
		oks.setSilent(true);
		// 启动分享GUI
		oks.show(aty);
	}

}
