/*
 * Shows one tour's details. initData reads the tour id, type, image and share text from the
 * launching intent, takes the login state and token from the application, and calls getDetail.
 * getDetail posts a JSON "getTourDetail" request; on a successful reply that carries data, it
 * stores the result in mDetail and fills the views through updateView. Clicks on the share, phone
 * and order areas arrive in widgetClick. Share and order need a login and otherwise open
 * LoginActivity, while phone and order depend on mDetail having loaded. isLogin and token are
 * static, so every instance of this screen shares them.
 */
package com.ixtabex.inforport.travel.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.sharesdk.onekeyshare.OneKeyShareCallback;
import com.cn.sharesdk.onekeyshare.OnekeyShare;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.net.nachuan.net.imageloader.ImageLoader;
import com.ixtabex.inforport.AppConfig;
import com.ixtabex.inforport.InforPortApplication;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.common.activity.LoginActivity;
import com.ixtabex.inforport.common.bean.WxRequest;
import com.ixtabex.inforport.common.bean.WxResponse;
import com.ixtabex.inforport.travel.bean.Travel;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.StringUtils;
import org.kymjs.kjframe.utils.SystemTool;

/**
 * 旅游详情
 */
public class TravelDetailActivity extends KJActivity {
	@BindView(id = R.id.nameTv)
	private TextView mNameTv;
	@BindView(id = R.id.priceTv)
	private TextView mPriceTv;
	@BindView(id = R.id.descTv)
	private TextView mDescTv;
	@BindView(id = R.id.picIv)
	private ImageView mPicIv;

	/**
	 * click = true makes KJFrame route taps on these views to widgetClick, where they are told
	 * apart by view id.
	 */
	@BindView(id = R.id.ll_travel_order, click = true)
	private LinearLayout travelOrder;
	@BindView(id = R.id.ll_travel_phone, click = true)
	private LinearLayout travelPhone;
	@BindView(id = R.id.shareIv, click = true)
	private ImageView mShareIv;

	/**
	 * Static, so a value set here is seen by every instance of this screen and by any class that
	 * reads it.
	 */
	public static boolean isLogin = false;
	public static String token;
	/**
	 * tourId is sent to the server and passed on to booking along with tourType; img and content
	 * feed only the share dialog.
	 */
	private String tourId, tourType, img, content,category;
	/**
	 * Stays null until a detail reply arrives with data, so the phone and order handlers must
	 * check it before use.
	 */
	private Travel mDetail;
	private Gson mGson = new Gson();
	private String URL;
	private String methodName;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_travel_detail);
	}

	@Override
	public void initData() {
		super.initData();
		isLogin = PreferenceHelper.readBoolean(aty, "lyxxg_sp", "isLogin");
		// 得到传递的信息
		Intent intent = getIntent();
		tourId = intent.getStringExtra("tourId");
		tourType = intent.getStringExtra("type");
		category = intent.getStringExtra("category");
		img= intent.getStringExtra("img");
		content= intent.getStringExtra("content");
		
		isLogin = InforPortApplication.getInstance().isLogin();
		token = InforPortApplication.getInstance().getToken();

		// Must run after tourId is read above, because tourId is the request's only data.
		getDetail();
	}

	@Override
	public void initWidget() {
		super.initWidget();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.shareIv:
			if (!isLogin) {
				ViewInject.toast("未登录，请先登录！");
				// Share and ordering set different FROM_WHICH values (FROM_TRAVEL here,
				// FROM_TRAVEL_DET below) before opening the login screen.
				AppConfig.FROM_WHICH = AppConfig.FROM_TRAVEL;
				Intent intent = new Intent();
				intent.setClass(TravelDetailActivity.this, LoginActivity.class);
				startActivity(intent);
			} else {
				showShare();
			}
			break;
		case R.id.ll_travel_phone:
			// mDetail is null when the detail request failed, returned no data or has not finished
			// yet; those cases and an empty phone number all show the no-phone message.
			if (null != mDetail && !StringUtils.isEmpty(mDetail.getTelNo())) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.CALL");
				intent.setData(Uri.parse("tel:" + mDetail.getTelNo()));
				startActivity(intent);
			} else {
				ViewInject.toast(getString(R.string.no_tel_info));
			}
			break;
		case R.id.ll_travel_order:
			if (!isLogin) {
				ViewInject.toast("未登录，请先登录！");
				AppConfig.FROM_WHICH = AppConfig.FROM_TRAVEL_DET;
				Intent intent = new Intent();
				intent.setClass(TravelDetailActivity.this, LoginActivity.class);
				startActivity(intent);
			} else {
				if (null != mDetail) {
					int price;
					try {
						// The price string must be a whole number: "199" gives 199 and opens
						// booking, while "199.5" or an empty value throws, shows the data-error
						// toast and breaks out of the switch without opening booking.
						price = Integer.valueOf(mDetail.getPrice());
					} catch (NumberFormatException e) {
						ViewInject.toast("数据异常");
						e.printStackTrace();
						break;
					}
					Intent intent = new Intent(TravelDetailActivity.this,
							TravelBookActivity.class);
					intent.putExtra("type", tourType);
					intent.putExtra("id", tourId);
					intent.putExtra("price", price);
					startActivity(intent);
				} else {
					ViewInject.toast("暂无预订信息");
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 更新Ui
	 */
	private void updateView() {
		mNameTv.setText(mDetail.getTourName());
		mPriceTv.setText("￥" + mDetail.getPrice());
		// The description is HTML and is rendered through Html.fromHtml; the scrolling movement
		// method lets long text scroll inside the fixed-size TextView.
		mDescTv.setText(Html.fromHtml(mDetail.getDescription()));
		mDescTv.setMovementMethod(ScrollingMovementMethod.getInstance());
		ImageLoader mImageLoader = new ImageLoader(this);
		mImageLoader.DisplayImage(mDetail.getTourImg(), mPicIv, false);
	}

	/**
	 * 请求旅游详情
	 */
	private void getDetail() {
		if (SystemTool.checkNet(this)) {
			showProgressDialog(getString(R.string.common_loading));
			HttpParams mHttpParams = new HttpParams();
			// The request wraps the method name and the tourId string. Gson serializes it, and the
			// resulting JSON string is put into the params as the post body.
			WxRequest<String> mRequest = new WxRequest<String>();
			mRequest.setMethodName("getTourDetail");
			mRequest.setObjectData(tourId);
			String request = mGson.toJson(mRequest);
			mHttpParams.put(request);
			Log.i("Travel", "入参：" + request);
			KJHttp mHttp = new KJHttp();

			mHttp.post("https://hi.travel-portal.example/api/lvyou.php", mHttpParams,
					new HttpCallBack() {
						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							dismissProgressDialog();
							Log.i("Travel", "出参：" + t);
							// A TypeToken subclass keeps the generic WxResponse<Travel> type,
							// which erasure would otherwise lose, so Gson can build a Travel for
							// objectData.
							WxResponse<Travel> mResponse = mGson.fromJson(t,
									new TypeToken<WxResponse<Travel>>() {
									}.getType());
							// Only the literal "fail" counts as an error. Any other result is
							// treated as success, but objectData can still be null, which is
							// checked next.
							if (mResponse.getResult().equals("fail")) {
								ViewInject.toast(mResponse.getMessage());
							} else {
								mDetail = mResponse.getObjectData();
								if (mDetail == null) {
									ViewInject.toast(mResponse.getMessage());
								} else {
									updateView();
								}
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							// The progress dialog is dismissed in both the success and failure
							// callbacks, so it closes whatever the outcome.
							dismissProgressDialog();
							ViewInject.toast(strMsg);
						}
					});
		} else {
			// With no network, no request is sent and no progress dialog is shown.
			ViewInject.toast(getString(R.string.net_unavalaible));
		}
	}

	private void showShare() {
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.setDialogMode();
		oks.disableSSOWhenAuthorize();
		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.icon, getString(R.string.app_name));
		// 标题
		oks.setTitle("智慧临沂");
		// 分享文本
		oks.setText(content + "http://www.travel-portal.example/app/");
		// 分享显示的图片地址
		oks.setImageUrl(img);
		// 跳转路径
		oks.setUrl("http://www.travel-portal.example/app/");
		OneKeyShareCallback callback = new OneKeyShareCallback();
		oks.setSilent(true);
		// 启动分享
		oks.show(aty);
	}

}
