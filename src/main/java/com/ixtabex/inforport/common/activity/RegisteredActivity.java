/*
 * Registers an account using a phone number, a verification code and a password. getvercode checks
 * the number, posts a getVerCode request and, on success, starts a 60-second TimeCount that locks
 * the code button. register checks all three fields, posts a register request and, on success,
 * saves the number and opens LoginActivity with it. Both requests wrap a bean in WxRequest,
 * serialize it with the shared Gson and post it as the body to the same member endpoint. A
 * WxResponse whose result is "fail" has its message shown.
 */
package com.ixtabex.inforport.common.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.common.bean.CGetvercode;
import com.ixtabex.inforport.common.bean.CRegister;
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

public class RegisteredActivity extends KJActivity {

	/** 手机号码 */
	@BindView(id = R.id.register_username)
	private ClearEditText register_username;
	/** 验证码 */
	@BindView(id = R.id.vercode)
	private ClearEditText vercode;
	/** 注册密码*/
	@BindView(id = R.id.register_password)
	private ClearEditText register_password;
	@BindView(id = R.id.getvercode_bt, click = true)
	private Button getvercode_btn;
	@BindView(id = R.id.registered_btn, click = true)
	private Button registered_btn;
	private String edt_vercode;
	private String edt_username;
	private String edt_password;
	/**
	 * Shared by both requests and both callbacks, for writing WxRequest and reading WxResponse.
	 */
	private Gson gson=new Gson();
	/** 验证码倒计时 */
	TimeCount time;
	@Override
	public void setRootView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.getvercode_bt:
			getvercode();
			break;
		case R.id.registered_btn:
			register();
			break;
		}
	}

	@Override
	public void initData() {
	}

	/**
	 * Checks run in a fixed order: empty phone, empty code, empty password, phone format, then
	 * password format. Only the first failure is reported: that field gets the error and focus,
	 * and the other two lose focus. For example, an empty code stops at the second check even if
	 * the password is empty too.
	 */
	private void register() {
		// Values are captured before validation because the request and the success callback reuse
		// them.
		edt_username = register_username.getText().toString();
		edt_password = register_password.getText().toString();
		edt_vercode = vercode.getText().toString();
		if (TextUtils.isEmpty(register_username.getText().toString())) {
			register_username.setError("手机号不能为空！");
			register_username.requestFocus();
			register_password.clearFocus();
			vercode.clearFocus();
		} else if (TextUtils.isEmpty(vercode.getText().toString())) {
			vercode.setError("验证码不能为空！");
			vercode.requestFocus();
			register_username.clearFocus();
			register_password.clearFocus();
		}else if (TextUtils.isEmpty(register_password.getText().toString())) {
			register_password.setError("密码不能为空");
			register_password.requestFocus();
			register_username.clearFocus();
			vercode.clearFocus();
		}else if (!PatternUtil.checkPhoneNumber(register_username.getText()
				.toString())) {
			register_username.setError("手机号小于11位");
			register_username.requestFocus();
			register_password.clearFocus();
			vercode.clearFocus();
		} else if(!PatternUtil.checkPassword(register_password.getText()
				.toString())){
			register_password.setError("密码为6-20位");
			register_password.requestFocus();
			register_username.clearFocus();
			vercode.clearFocus();
		}else{
			// The network is checked only after every field passes. Without a connection, only a
			// toast is shown and nothing is sent.
			if (SystemTool.checkNet(this)) {
				HttpParams kjStringParams = new HttpParams();
				WxRequest<CRegister> request=new WxRequest<CRegister>();
				CRegister register=new CRegister();
				register.setMobile(edt_username);
				register.setPassword(edt_password);
				register.setVerCode(edt_vercode);
				request.setObjectData(register);
				request.setMethodName("register");
				String json = gson.toJson(request);
				Log.i("register", "request");
				// The whole JSON string goes into HttpParams as the request body, not as named
				// fields.
				kjStringParams.put(json);
				KJHttp kjHttp = new KJHttp();
				kjHttp.post("https://api.portal-app.example/api/member.php", kjStringParams,
						new HttpCallBack() {
							@Override
							public void onSuccess(String t) {
								WxResponse response = gson
										.fromJson(
												t,
												new TypeToken<WxResponse>() {
												}.getType());
								// Any result other than "fail" counts as success.
								if (response.getResult().equals("fail")) {
									ViewInject.longToast(response.getMessage());
								} else {
									ViewInject.longToast("注册成功");
									// 存入用户名
									PreferenceHelper.write(aty, "lyxxg_sp", "number",edt_username);
									Log.i("register", "register"+t);
									Intent intent = new Intent(aty,
											LoginActivity.class);
									intent.putExtra("userName", edt_username);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
									finish();
								}
							}
						});
			} else {
				ViewInject.toast(getString(R.string.net_unavalaible));
			}
		}

	}

	/**
	 * Checks only the phone number, since the code and password are not needed yet. Unlike
	 * register, it sets the error without moving focus.
	 */
	private void getvercode() {
		if (TextUtils.isEmpty(register_username.getText().toString())) {
			register_username.setError("手机号不能为空！");
		} else if (!PatternUtil.checkPhoneNumber(register_username.getText()
				.toString())) {
			register_username.setError("手机号小于11位");
		} else {
			edt_username = register_username.getText().toString();
			HttpParams kjStringParams = new HttpParams();
			WxRequest<CGetvercode> request=new WxRequest<CGetvercode>();
			CGetvercode getvercode=new CGetvercode();
			getvercode.setMobile(edt_username);
			getvercode.setType("zhuce");
			request.setObjectData(getvercode);
			request.setMethodName("getVerCode");
			String json = gson.toJson(request);
			Log.i("getVerCode", "getVerCode"+json);
			kjStringParams.put(json);
			KJHttp kjHttp = new KJHttp();
			kjHttp.post("https://api.portal-app.example/api/member.php", kjStringParams,
					new HttpCallBack() {
						@Override
						public void onSuccess(String t) {
							Log.i("getVerCode", "getVerCode"+t);
							WxResponse response = gson
									.fromJson(
											t,
											new TypeToken<WxResponse>() {
											}.getType());
							if (response.getResult().equals("fail")) {
								Log.i("getVerCode", "fail"+t);
								ViewInject.longToast(response.getMessage());
							} else {
								// Runs 60000 ms in total with a tick every 1000 ms. The button
								// stays unclickable until onFinish restores it.
								time = new TimeCount(60000, 1000);
								time.start();
								Log.i("getVerCode", "success"+t);
								ViewInject.longToast(response.getMessage());
							}
						}
					});
		}
	}

	/**
	 * Drives the code button's countdown. The first tick arrives with about 60000 ms left and
	 * shows "60秒", then the count drops by one each second. Integer division truncates, so 59400
	 * ms shows 59.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			getvercode_btn.setText("重新获取");
			getvercode_btn.setClickable(true);
			getvercode_btn.setBackgroundResource(R.drawable.item_btn_selector);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			getvercode_btn.setText(millisUntilFinished / 1000 + "秒");
			getvercode_btn.setClickable(false);
			getvercode_btn.setBackgroundResource(R.drawable.coder);
		}
	}
}
