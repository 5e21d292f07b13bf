/*
 * Resets the account password through phone verification in two network steps. initData pre-fills
 * the phone field from a stored preference, and widgetClick sends the code button to getvercode
 * and the confirm button to resetpassword. Both steps wrap a bean and a method name in a
 * WxRequest, serialize it with Gson, post it to the same member endpoint and parse the reply into
 * WxResponse, treating result "fail" as rejection. A successful code request starts a TimeCount
 * that keeps the code button locked for about a minute. A successful reset shows the server
 * message and closes the screen.
 */
package com.ixtabex.inforport.my.activity;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.common.bean.CGetvercode;
import com.ixtabex.inforport.common.bean.CResetPassword;
import com.ixtabex.inforport.common.bean.WxRequest;
import com.ixtabex.inforport.common.bean.WxResponse;
import com.ixtabex.inforport.common.utils.PatternUtil;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.SystemTool;
import org.kymjs.kjframe.widget.ClearEditText;

public class ResetPasswrdActivity extends KJActivity {

	/**
	 * Fields marked click=true are routed by KJActivity to widgetClick; the fields without it are
	 * only bound to their views.
	 */
	@BindView(click = true, id = R.id.getvercode_bt)
	private Button getvercode_bt;
	@BindView(click = true, id = R.id.sure_btn)
	private TextView sure_btn;
	@BindView(id = R.id.phone_number)
	private ClearEditText edt_phone_number;
	@BindView(id = R.id.new_password)
	private ClearEditText edt_newpassword;
	@BindView(click = true, id = R.id.vercode)
	private ClearEditText edt_vercode;

	private String ephone_number;
	private String newpassword;
	private String vercode;
	
	private Gson gson = new Gson();
	private String userName;
	
	@Override
	public void setRootView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.activity_reset_password);
	}

	@Override
	public void initData() {
		super.initData();
		getIntent();
		// Reads key "number" from the "lyxxg_sp" preferences and puts it in the phone field, so a
		// known number need not be retyped.
		userName = PreferenceHelper.readString(aty, "lyxxg_sp", "number");
		edt_phone_number.setText(userName);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.getvercode_bt:
			getvercode();
			break;
		case R.id.sure_btn:
			resetpassword();
			break;
		}
	}

	// 倒计时类
	TimeCount time;

	// 获取验证码
	private void getvercode() {
		// Only emptiness is checked here; the phone format check through PatternUtil runs only in
		// resetpassword.
		boolean istrue = false;
		if (TextUtils.isEmpty(edt_phone_number.getText().toString())) {
			edt_phone_number.setError("手机号不能为空！");
			edt_phone_number.requestFocus();
			edt_newpassword.clearFocus();
			edt_vercode.clearFocus();
		} else {
			istrue = true;
		}
		if (istrue) {
			// The button is locked before the request so repeat taps send nothing more. It unlocks
			// on a "fail" result or a network failure, and otherwise only when TimeCount.onFinish
			// runs.
			getvercode_bt.setClickable(false);
			ephone_number = edt_phone_number.getText().toString();
			HttpParams kjStringParams = new HttpParams();
			WxRequest<CGetvercode> wxRequest = new WxRequest<CGetvercode>();
			CGetvercode cgetvercode = new CGetvercode();
			cgetvercode.setMobile(ephone_number);
			cgetvercode.setType("xiugai");
			wxRequest.setObjectData(cgetvercode);
			wxRequest.setMethodName("getVerCode");
			String request = gson.toJson(wxRequest);
			Log.i("reset", "getVerCode" + request);
			// The serialized JSON text is the only entry put into the request params.
			kjStringParams.put(request);
			KJHttp kjHttp = new KJHttp();
			kjHttp.post("https://api.example/api/member.php", kjStringParams, new HttpCallBack() {
				@Override
				public void onSuccess(String json) {
					Log.i("reset", "getVerCode" + json);
					WxResponse wxResponse = gson.fromJson(json,
							new TypeToken<WxResponse>() {
							}.getType());
					// Any result other than "fail" counts as success and starts the countdown.
					if (wxResponse.getResult().equals("fail")) {
						Log.i("getVerCode", "fail" + json);
						getvercode_bt.setClickable(true);
						ViewInject.longToast(wxResponse.getMessage());
					} else {
						// 60000 ms with a 1000 ms interval gives roughly one tick per second for
						// sixty seconds.
						time = new TimeCount(60000, 1000);
						time.start();
						ViewInject.longToast(wxResponse.getMessage());
						Log.i("getVerCode", "success" + json);
					}

				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					getvercode_bt.setClickable(true);
					ViewInject.toast(getString(R.string.net_unavalaible));
				}
			});

		}
	}

	// 重置密码
	private void resetpassword() {
		// The values are read once, and the request is built from these same strings after
		// validation passes.
		ephone_number = edt_phone_number.getText().toString();
		vercode = edt_vercode.getText().toString();
		newpassword = edt_newpassword.getText().toString();
		boolean istrue = false;
		// Checks run in a fixed order: empty phone, empty password, empty code, phone format,
		// password format. Only the first failure is reported; that field takes focus and the
		// other two lose it.
		if (TextUtils.isEmpty(edt_phone_number.getText().toString())) {
			edt_phone_number.setError("手机号不能为空！");
			edt_phone_number.requestFocus();
			edt_newpassword.clearFocus();
			edt_vercode.clearFocus();
		} else if (TextUtils.isEmpty(edt_newpassword.getText().toString())) {
			edt_newpassword.setError("新密码不能为空");
			edt_newpassword.requestFocus();
			edt_phone_number.clearFocus();
			edt_vercode.clearFocus();
		} else if (TextUtils.isEmpty(edt_vercode.getText().toString())) {
			edt_vercode.setError("验证码不能为空！");
			edt_vercode.requestFocus();
			edt_phone_number.clearFocus();
			edt_newpassword.clearFocus();
		} else if (!PatternUtil.checkPhoneNumber(edt_phone_number.getText()
				.toString())) {
			edt_phone_number.setError("手机号小于11位");
			edt_phone_number.requestFocus();
			edt_newpassword.clearFocus();
			edt_vercode.clearFocus();
		} else if (!PatternUtil.checkPassword(edt_newpassword.getText()
				.toString())) {
			edt_newpassword.setError("密码为6-20位");
			edt_newpassword.requestFocus();
			edt_phone_number.clearFocus();
			edt_vercode.clearFocus();
		} else

		{
			istrue = true;
		}
		if (istrue) {
			// When no network is available, only a toast is shown and no request is built or sent.
			if (SystemTool.checkNet(aty)) {
				HttpParams kjStringParams = new HttpParams();
				WxRequest<CResetPassword> wxRequest = new WxRequest<CResetPassword>();
				CResetPassword cresetPassword = new CResetPassword();
				cresetPassword.setMobile(ephone_number);
				cresetPassword.setNewPassword(newpassword);
				cresetPassword.setVerCode(vercode);
				wxRequest.setObjectData(cresetPassword);
				wxRequest.setMethodName("changePassword");
				String request = gson.toJson(wxRequest);
				Log.i("changePassword", "request");
				kjStringParams.put(request);
				KJHttp kjHttp = new KJHttp();
				kjHttp.post("https://api.example/api/member.php", kjStringParams,
						new HttpCallBack() {
							@Override
							public void onSuccess(String json) {
								WxResponse wxResponse = gson.fromJson(json,
										new TypeToken<WxResponse>() {
										}.getType());
								// On "fail" the screen stays open and shows the server message, so
								// the user can correct the input and try again.
								if (wxResponse.getResult().equals("fail")) {
									ViewInject
											.longToast(wxResponse.getMessage());
								} else {

									ViewInject
											.longToast(wxResponse.getMessage());
									Log.i("changePassword", "changePassword"
											+ json);
									// The screen is closed only after the server accepts the
									// change.
									finish();
								}
							}

							@Override
							public void onFailure(Throwable t, int errorNo,
									String strMsg) {
								super.onFailure(t, errorNo, strMsg);
							}
						});
			} else {
				ViewInject.toast(getString(R.string.net_unavalaible));
			}
		}
	}

	// 倒计时
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// When the countdown ends, the button gets its normal label, clickability and
			// background back.
			getvercode_bt.setText("重新获取");
			getvercode_bt.setClickable(true);
			getvercode_bt.setBackgroundResource(R.drawable.item_btn_selector);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The label shows whole seconds left: for example, 42800 ms remaining gives 42800 /
			// 1000 = 42. Setting the button unclickable on every tick keeps it locked for the
			// whole countdown.
			getvercode_bt.setText(millisUntilFinished / 1000 + "秒");
			getvercode_bt.setClickable(false);
			getvercode_bt.setBackgroundResource(R.drawable.coder);
		}
	}
}
