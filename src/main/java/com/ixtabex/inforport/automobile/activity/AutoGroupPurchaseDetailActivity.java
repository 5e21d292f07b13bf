/*
 * Shows one group-purchase offer, fetched using the id passed in the intent extra "id", and counts
 * down to its end time. initData reads the login state and token, then getDetail posts a JSON
 * request. On a non-fail reply the parsed record is stored in mDetail, and inflateData fills the
 * views and starts a background countdown thread. That thread recomputes the remaining days,
 * hours, minutes and seconds each second into shared fields and signals mHandler, which writes
 * them to the views on the main thread; isRun, cleared in onDestroy, stops it. Enrolling and
 * sharing both require login and otherwise open LoginActivity.
 */
package com.ixtabex.inforport.automobile.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.sharesdk.onekeyshare.OneKeyShareCallback;
import com.cn.sharesdk.onekeyshare.OnekeyShare;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.net.nachuan.net.imageloader.ImageLoader;
import com.ixtabex.inforport.AppConfig;
import com.ixtabex.inforport.InforPortApplication;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.automobile.bean.AutoGroupPurchase;
import com.ixtabex.inforport.common.activity.LoginActivity;
import com.ixtabex.inforport.common.bean.Enroll;
import com.ixtabex.inforport.common.bean.WxRequest;
import com.ixtabex.inforport.common.bean.WxResponse;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.SystemTool;

/**
 * 
 * 优惠团购详情Activity
 * 
 */
public class AutoGroupPurchaseDetailActivity extends KJActivity {

	/**
	 * Static, so every instance of this screen shares one value; initData overwrites it from
	 * preferences each time, and both enroll and the share click branch on it.
	 */
	public static boolean isLogin = false;
	private String id;
	private Gson mGson = new Gson();
	/**
	 * Stays null until a detail request succeeds, which is why the share click checks it before
	 * building the share content.
	 */
	private AutoGroupPurchase mDetail;
	private String token;
	@BindView(id = R.id.enrollCountTv)
	private TextView mEnrollCountTv;
	@BindView(id = R.id.focusCountTv)
	private TextView mFocusCountTv;
	@BindView(id = R.id.nameTv)
	private TextView mNameTv;
	@BindView(id = R.id.phaseTv)
	private TextView mPhaseTv;
	@BindView(click = true, id = R.id.enrollBtn)
	private Button mEnrollBtn;
	@BindView(click = true, id = R.id.shareIv)
	private ImageView mShareIv;
	@BindView(id = R.id.typeTv)
	private TextView mTypeTv;
	@BindView(id = R.id.priceTv)
	private TextView mPriceTv;
	@BindView(id = R.id.notifyTv)
	private TextView mNotifyTv;
	@BindView(id = R.id.dateTv)
	private TextView mDateTv;
	@BindView(id = R.id.addrTv)
	private TextView mAddrTv;
	@BindView(id = R.id.picIv)
	private ImageView mPicIv;
	private ImageLoader mImageLoader;
	/**
	 * Loop flag for the countdown thread; once onDestroy sets it false, the thread exits after its
	 * current one-second sleep.
	 */
	private boolean isRun = true;
	@BindView(id = R.id.leftDayTv)
	private TextView mLeftDayTv;
	@BindView(id = R.id.leftHourTv)
	private TextView mLeftHourTv;
	@BindView(id = R.id.leftMinuteTv)
	private TextView mLeftMinTv;
	@BindView(id = R.id.leftSecondTv)
	private TextView mLeftSecTv;
	@BindView(id = R.id.leftTimeLayout)
	private RelativeLayout mTimeCountLayout;
	@BindView(id = R.id.leftTimeTv2)
	private TextView mLeftTimeTv;
	/**
	 * Remaining-time pieces written by the countdown thread and read by mHandler; each is a
	 * remainder within its unit except leftDay, which holds the full number of whole days.
	 */
	private int leftSecond;
	private int leftHour;
	private int leftMinute;
	private int leftDay;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_auto_group_purchase_detail);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isRun = false;
	}

	/**
	 * Built on the main thread with the no-argument constructor, so it is bound to the main looper
	 * and handleMessage runs where views may be touched; the message carries nothing and only
	 * triggers a redraw of the four fields.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mLeftDayTv.setText(String.valueOf(leftDay));
			mLeftHourTv.setText(String.valueOf(leftHour));
			mLeftMinTv.setText(String.valueOf(leftMinute));
			mLeftSecTv.setText(String.valueOf(leftSecond));
		}
	};

	@Override
	public void initData() {
		super.initData();
		// Here login state is read from shared preferences, whereas the driving-school list reads
		// it from the application object.
		isLogin = PreferenceHelper.readBoolean(aty, "lyxxg_sp", "isLogin");
		token = InforPortApplication.getInstance().getToken();
		// The offer id from the launching intent, sent both as the detail request payload and as
		// the matter id when enrolling.
		id = getIntent().getStringExtra("id");
		mImageLoader = new ImageLoader(this);
		getDetail();
	}

	/**
	 * 
	 * 填充数据
	 * 
	 */
	private void inflateData() {
		if (mDetail != null) {
			mPhaseTv.setText(mDetail.getStage());
			mNameTv.setText(mDetail.getCutpriceTitle());
			mEnrollCountTv.setText(mDetail.getAppNum());
			mFocusCountTv.setText(mDetail.getFollowNum());
			mTypeTv.setText(mDetail.getAutoType());
			mPriceTv.setText(mDetail.getPrice());
			mNotifyTv.setText(mDetail.getNoticeWay());
			mDateTv.setText(mDetail.getCutDate());
			mAddrTv.setText(mDetail.getAddress());
			mImageLoader.DisplayImage(mDetail.getCutpriceImg(), mPicIv, false);

			// The countdown starts only after a successful load, so a failed or empty detail shows
			// no running counter.
			updateEndTime(mDetail.getEndDate());
		}
	}

	/**
	 * 
	 * 更新结束时间
	 * 
	 * @param endSeconds 结束时间（秒）
	 * 
	 */
	private void updateEndTime(String endSeconds) {
		// The end date arrives as a string of epoch seconds; multiplying by 1000 gives
		// milliseconds comparable with System.currentTimeMillis.
		final long timeInMillis = Long.valueOf(endSeconds) * 1000;
		new Thread(new Runnable() {

			@Override
			public void run() {
				while (isRun) {
					Log.i("Count", "count");
					// Worked example: 90,061,000 ms left gives 1 day; 90,061,000 / 3,600,000 = 25
					// hours, mod 24 = 1; 1,501 minutes mod 60 = 1; and 90,061 seconds mod 60 = 1.
					long leftMillis = timeInMillis - System.currentTimeMillis();
					if (leftMillis > 0) {
						leftDay = (int) (leftMillis / 86400000);
						leftHour = (int) (leftMillis / 3600000 % 24);
						leftMinute = (int) (leftMillis / 60000 % 60);
						leftSecond = (int) (leftMillis / 1000 % 60);
						mHandler.sendEmptyMessage(0);

						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} else {
						// Once the end time has passed, the counter layout is hidden and the
						// alternative text is shown. This goes through runOnUiThread because the
						// loop runs off the main thread, and the break ends the thread.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								mLeftTimeTv.setVisibility(View.VISIBLE);
								mTimeCountLayout.setVisibility(View.INVISIBLE);
							}
						});
						break;
					}
				}
			}
		}).start();
	}

	/**
	 * 
	 * 
	 * 获取详情数据方法
	 * 
	 */
	private void getDetail() {
		// Without a network only a toast is shown and nothing loads, so the views keep their
		// layout defaults.
		if (SystemTool.checkNet(this)) {
			// (1).启动加载框
			this.showProgressDialog(this.getString(R.string.common_loading));
			// (2).网络请求
			HttpParams mHttpParams = new HttpParams();
			// The body is a JSON envelope naming the server method and carrying the offer id as
			// its data object; it is posted as the raw request parameter.
			WxRequest<String> mWxRequest = new WxRequest<String>();
			mWxRequest.setMethodName("getCutpriceDetail");
			mWxRequest.setObjectData(id);
			String request = mGson.toJson(mWxRequest);
			Log.i("Group", "入参：" + request);
			mHttpParams.put(request);
			KJHttp mHttp = new KJHttp();
			mHttp.post("https://hi.portal-backend.example/api/qiche.php", mHttpParams, new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					// 3.处理响应请求
					AutoGroupPurchaseDetailActivity.this.dismissProgressDialog();
					Log.i("Group", "出参：" + t);
					// The reply is parsed into a generic envelope whose result field is compared
					// with "fail"; any other value counts as success, and its data object becomes
					// mDetail.
					WxResponse<AutoGroupPurchase> mWxResponse = mGson.fromJson(t, new TypeToken<WxResponse<AutoGroupPurchase>>() {
					}.getType());
					if (mWxResponse.getResult().equals("fail")) {
						ViewInject.toast(mWxResponse.getMessage());
					} else {
						mDetail = mWxResponse.getObjectData();
						inflateData();
					}

				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					// The loading dialog is dismissed on both success and failure, so it does not
					// stay up after a request completes.
					dismissProgressDialog();
				}
			});
		} else {
			ViewInject.toast(this.getString(R.string.net_unavalaible));
		}
	}

	private void enroll(String id) {
		// When logged in and online, this posts an enroll envelope with the type "qichetuangou"
		// and the offer id; the reply only produces a toast, either the server's fail message or
		// the enroll_success string.
		if (isLogin) {
			if (SystemTool.checkNet(this)) {
				HttpParams mHttpParams = new HttpParams();
				WxRequest<Enroll> mWxRequest = new WxRequest<Enroll>();

				Enroll mEnroll = new Enroll();
				mEnroll.setToken(InforPortApplication.getInstance().getToken());
				mEnroll.setType("qichetuangou");
				mEnroll.setMatterId(id);
				mWxRequest.setMethodName("enroll");
				mWxRequest.setObjectData(mEnroll);

				String request = mGson.toJson(mWxRequest);
				mHttpParams.put(request);
				KJHttp mHttp = new KJHttp();
				mHttp.post("https://hi.portal-backend.example/api/common.php",mHttpParams,new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						WxResponse mResponse = mGson.fromJson(t, new TypeToken<WxResponse>() {
						}.getType());
						if (mResponse.getResult().equals("fail")) {
							ViewInject.toast(mResponse.getMessage());
						} else {
							ViewInject.toast(getString(R.string.enroll_success));
						}
					}
				});
			} else {
				ViewInject.toast(AutoGroupPurchaseDetailActivity.this.getString(R.string.net_unavalaible));
			}
		} else {
			ViewInject.toast(AutoGroupPurchaseDetailActivity.this.getString(R.string.nologin));
			// Stores FROM_AUTO_GROUP in the shared AppConfig.FROM_WHICH before opening the login
			// screen, so code reading that field can tell the login started here.
			AppConfig.FROM_WHICH = AppConfig.FROM_AUTO_GROUP;
			Intent intent = new Intent(AutoGroupPurchaseDetailActivity.this, LoginActivity.class);
			startActivity(intent);  
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.shareIv:
			if (isLogin) {
				// Sharing needs the loaded record for its title and image, so a tap before the
				// detail arrives does nothing.
				if (mDetail != null) {
					showShare();
				}
			} else {
				ViewInject.toast(getString(R.string.nologin));
				AppConfig.FROM_WHICH = AppConfig.FROM_AUTO_GROUP;
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			}

			break;
		case R.id.enrollBtn:
			// Passes the intent's offer id; the login and network checks happen inside enroll.
			this.enroll(id);
			break;
		}
	}

	/**
	 * 
	 * 分享团购信息
	 * 
	 */
	private void showShare() {
		// Builds a share dialog whose text is the offer title followed by the site link, with the
		// offer image and the same link as target URL, then shows it over this activity.
		OnekeyShare oks = new OnekeyShare();
		oks.setDialogMode();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// 通知栏标题
		oks.setNotification(R.drawable.icon, this.getString(R.string.app_name));
		// 标题
		oks.setTitle("智慧临沂");
		// 分享文本
		oks.setText(mDetail.getCutpriceTitle() + "http://www.portal-site.example/app/");
		oks.setImageUrl(mDetail.getCutpriceImg());
		oks.setUrl("http://www.portal-site.example/app/");
		new OneKeyShareCallback();
		oks.setSilent(true);
		// 启动分享GUI
		oks.show(aty);
	}

}
