/*
 * Shows one wedding, found by the "id" extra, and lets the user sign up for it. initData reads the
 * id and the stored login flag. getDetail then posts a getWeddingDetail request behind a progress
 * dialog and fills in the image, title, price, merchant and HTML description from the answer. The
 * sign-up button calls enroll: a user who is not logged in is sent to LoginActivity; otherwise it
 * posts an enroll request to the common URL with the stored token, the wedding type and the id.
 */
package com.ixtabex.inforport.wedding.activity;

import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.net.nachuan.net.imageloader.ImageLoader;
import com.ixtabex.inforport.AppConfig;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.common.activity.LoginActivity;
import com.ixtabex.inforport.common.bean.Enroll;
import com.ixtabex.inforport.common.bean.WxRequest;
import com.ixtabex.inforport.common.bean.WxResponse;
import com.ixtabex.inforport.wedding.bean.Wedding;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.SystemTool;

/**
 * 婚庆详情：报名
 */
public class WeddingDetailsActivity extends KJActivity {

	@BindView(id = R.id.activity_iv)
	private ImageView mPicIv;
	@BindView(id = R.id.wd_title)
	private TextView mTitleTv;
	@BindView(id = R.id.wd_money)
	private TextView mMoneyTv;
	@BindView(id = R.id.we_merchant)
	private TextView mMerchantTv;
	@BindView(id = R.id.descTv)
	private TextView mDescTv;
	@BindView(id = R.id.bt_sign_up, click = true)
	private Button mSignUpBtn;
	/**
	 * Set only in initData, from preferences.
	 */
	public static boolean isLogin = false;
	private Gson gson = new Gson();
	private String id;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_details);
	}

	@Override
	public void initData() {
		super.initData();
		id = getIntent().getStringExtra("id");
		isLogin = PreferenceHelper.readBoolean(aty, AppConfig.SP_NAME, "isLogin");
		getDetail();
	}

	private void getDetail() {
		if (SystemTool.checkNet(aty)) {
			showProgressDialog(getString(R.string.common_loading));
			HttpParams params = new HttpParams();
			WxRequest<String> wxRequest = new WxRequest<String>();
			wxRequest.setMethodName("getWeddingDetail");
			// The request body is only the id string.
			wxRequest.setObjectData(id);
			params.put(gson.toJson(wxRequest));
			new KJHttp().post(AppConfig.WEDDING_LISIT_URL, params, new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					// Dismissed before parsing so the dialog closes whatever the answer holds;
					// onFailure dismisses it as well.
					dismissProgressDialog();
					Log.i("Wedding", "出参：" + t);
					WxResponse<Wedding> response = gson.fromJson(t,
							new TypeToken<WxResponse<Wedding>>() {
							}.getType());
					if (response.getResult().equals("fail")) {
						ViewInject.toast(response.getMessage());
						return;
					}
					Wedding mDetail = response.getObjectData();
					new ImageLoader(aty).DisplayImage(mDetail.getImg(), mPicIv, false);
					mTitleTv.setText(mDetail.getTitle());
					// The price is shown as the server sends it, after a yuan sign.
					mMoneyTv.setText("￥" + mDetail.getPrice());
					mMerchantTv.setText(mDetail.getMerchant());
					// The description arrives as HTML and is rendered as styled text.
					mDescTv.setText(Html.fromHtml(mDetail.getDescription()));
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

	private void enroll() {
		if (!isLogin) {
			ViewInject.toast(getString(R.string.nologin));
			// Records that the login screen was opened from this detail page before starting it.
			AppConfig.FROM_WHICH = AppConfig.FROM_WEDDING_DETAIL;
			startActivity(new Intent(aty, LoginActivity.class));
			return;
		}
		if (SystemTool.checkNet(aty)) {
			HttpParams params = new HttpParams();
			WxRequest<Enroll> wxRequest = new WxRequest<Enroll>();
			Enroll mEnroll = new Enroll();
			mEnroll.setToken(PreferenceHelper.readString(aty, AppConfig.SP_NAME, "token"));
			// AppConfig.WEDDING marks the enrolment as a wedding one; matterId carries this
			// wedding's id.
			mEnroll.setType(AppConfig.WEDDING);
			mEnroll.setMatterId(id);
			wxRequest.setMethodName("enroll");
			wxRequest.setObjectData(mEnroll);
			params.put(gson.toJson(wxRequest));
			new KJHttp().post(AppConfig.COMMON_URL, params, new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					// Parsed as a raw WxResponse because only the result and the message are read.
					WxResponse response = gson.fromJson(t, new TypeToken<WxResponse>() {
					}.getType());
					if (response.getResult().equals("fail")) {
						ViewInject.toast(response.getMessage());
					} else {
						ViewInject.toast(getString(R.string.enroll_success));
					}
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
		case R.id.bt_sign_up:
			enroll();
			break;
		default:
			break;
		}
	}
}
