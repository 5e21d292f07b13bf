/*
 * Runs the sign-in screen. It pre-fills the last saved user name, checks the entered name and
 * password, and posts a JSON login request to the member service. On success it stores the
 * returned token and type in the application object and the lyxxg_sp preferences. It then uses the
 * shared AppConfig.FROM_WHICH value to set the static isLogin flag, and for some screens the
 * token, on the screen that sent the user here, before setting RESULT_OK and finishing. On
 * failure, or without a network, it only shows a message.
 */
package com.ixtabex.inforport.common.activity;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtabex.inforport.AppConfig;
import com.ixtabex.inforport.InforPortApplication;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.automobile.activity.AutoActivitiesDetailActivity;
import com.ixtabex.inforport.automobile.activity.AutoGroupPurchaseDetailActivity;
import com.ixtabex.inforport.automobile.activity.AutoLearnActivity;
import com.ixtabex.inforport.automobile.activity.PurchaseLookForCarActivity;
import com.ixtabex.inforport.common.bean.CLogin;
import com.ixtabex.inforport.common.bean.CLoginRet;
import com.ixtabex.inforport.common.bean.WxRequest;
import com.ixtabex.inforport.common.bean.WxResponse;
import com.ixtabex.inforport.common.utils.PatternUtil;
import com.ixtabex.inforport.house.activity.HireDetailActivity;
import com.ixtabex.inforport.house.activity.NewHouseDetailActivity;
import com.ixtabex.inforport.house.activity.SaleDetailActivity;
import com.ixtabex.inforport.house.fragment.NewHouseFragment;
import com.ixtabex.inforport.my.activity.ResetPasswrdActivity;
import com.ixtabex.inforport.recruitment.activity.JobDetailActivity;
import com.ixtabex.inforport.recruitment.activity.JobSearchActivity;
import com.ixtabex.inforport.recruitment.fragment.JobDetailFragment;
import com.ixtabex.inforport.secondhand.activity.SecondHandActivity;
import com.ixtabex.inforport.secondhand.activity.WriteMessageActivity;
import com.ixtabex.inforport.travel.activity.TravelDetailActivity;
import com.ixtabex.inforport.wedding.activity.WeddingActivity;
import com.ixtabex.inforport.wedding.activity.WeddingDetailsActivity;

import java.util.Timer;
import java.util.TimerTask;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.SystemTool;
import org.kymjs.kjframe.widget.ClearEditText;

public class LoginActivity extends KJActivity{
	/**
	 * BindView fills these fields from the layout; the ones marked click=true send their taps to
	 * widgetClick.
	 */
	@BindView(id = R.id.login_username)
	private ClearEditText login_username;
	@BindView(id = R.id.login_password)
	private ClearEditText login_password;
	@BindView(id = R.id.registered, click = true)
	private TextView registered;
	@BindView(id = R.id.login_btn, click = true)
	private Button login_btn;
	@BindView(id = R.id.forgot_password, click = true)
	private Button forgot_password;
	
	private Gson gson = new Gson();
	private String uPassword;
	private String userName;
	
	private String token;
	private String type;
	
	@Override
	public void setRootView() {
		// The no-title feature must be requested before setContentView, or Android throws an
		// exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
		setContentView(R.layout.activity_login);
	}

	@Override
	public void initData() {

		userName = this.getIntent().getStringExtra("userName");
		// The saved preference replaces the intent extra, so the field shows the user name stored
		// under number at the last successful login, or nothing if none was saved.
		userName = PreferenceHelper.readString(aty, "lyxxg_sp", "number");
		
		login_username.setText(userName);

		super.initData();
	}
	
	@Override
	public void initWidget() {
		super.initWidget();
		
		//软键盘弹出
		login_username.requestFocus();
		// Waits 998 ms before asking the input method to show the keyboard for the user name
		// field, which gets focus just above. The task runs on the Timer's own thread.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
            @Override  
            public void run() {  
            InputMethodManager inputManager = (InputMethodManager)login_username.getContext().getSystemService(Service.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(login_username,0);  
            }  
		},998);  
		
		
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.registered:
			showActivity(aty, RegisteredActivity.class);
			break;
		case R.id.login_btn:
			login();
			break;
		case R.id.forgot_password:
			showActivity(aty, ResetPasswrdActivity.class);
			break;

		default:
			break;
		}

	}
	
	private void login() {
		// Both values are read once here; userName is later saved under number if the login
		// succeeds.
		userName = login_username.getText().toString();
		uPassword = login_password.getText().toString();
		
		// The checks run in a fixed order: empty name, empty password, then
		// PatternUtil.checkPassword, then network. Only the first failing check shows an error,
		// and no request is sent until all pass.
		if (TextUtils.isEmpty(login_username.getText().toString())) {
			login_username.setError("用户名/手机号不能为空！");
			login_username.requestFocus();
			login_password.clearFocus();
		}else if(TextUtils.isEmpty(login_password.getText().toString())){
			login_password.setError("密码不能为空");
			login_password.requestFocus();
			login_username.clearFocus();
		}else if (!PatternUtil.checkPassword(login_password.getText().toString())) {
			login_password.setError("密码为6-20位");
			login_password.requestFocus();
		}else if (SystemTool.checkNet(this)) {
			HttpParams kjStringParams = new HttpParams();
			WxRequest<CLogin> wxRequest = new WxRequest<CLogin>();
			CLogin cLogin = new CLogin();
			cLogin.setUserName(userName);
			cLogin.setPassword(uPassword);
			wxRequest.setObjectData(cLogin);
			wxRequest.setMethodName("login");
			// The body is a WxRequest with method name login, whose objectData carries the entered
			// name and password, serialized by Gson.
			String request = gson.toJson(wxRequest); 
			kjStringParams.put(request);
			KJHttp kjHttp = new KJHttp();
			kjHttp.post("https://service.example/api/member.php", kjStringParams, new HttpCallBack() {
				public void onSuccess(String json) {
					WxResponse<CLoginRet> wxResponse = gson.fromJson(json, new TypeToken<WxResponse<CLoginRet>>() {
					}.getType());
					// On fail, the server message plus a retry prompt is shown and nothing is
					// stored.
					if (wxResponse.getResult().equals("fail")) {
						ViewInject.longToast(wxResponse.getMessage()+",请重新登录");
					}else{
						// The token and account type go to the application object for this session
						// and to preferences for later launches.
						token = wxResponse.getObjectData().getToken();
						type = wxResponse.getObjectData().getType();
						((InforPortApplication) getApplication()).setToken(token);
						((InforPortApplication) getApplication()).setLogin(true);
						ViewInject.toast(wxResponse.getMessage());
						PreferenceHelper.write(aty, "lyxxg_sp","isLogin",true);
						PreferenceHelper.write(aty, "lyxxg_sp","token",token);
						// Saving number lets initData pre-fill this user name next time.
						PreferenceHelper.write(aty, "lyxxg_sp","number",userName);
						PreferenceHelper.write(aty, "lyxxg_sp","type",type);
						Intent intent = new Intent();
						// RESULT_OK with an empty intent tells a caller that started this screen
						// for a result that login succeeded.
						setResult(Activity.RESULT_OK, intent);
						
						// FROM_WHICH is a static in AppConfig that the opening screen sets. The
						// matching screen's static isLogin is set, and for some the token too, so
						// it can react when it resumes. A value with no case changes no flag.
						// FROM_FLEA also opens WriteMessageActivity.
						switch (AppConfig.FROM_WHICH) {
						case AppConfig.FROM_FLEA:
							showActivity(aty, WriteMessageActivity.class);
							SecondHandActivity.isLogin=true;
							break;
						case AppConfig.FROM_WEDDING:
							WeddingActivity.isLogin=true;
							WeddingActivity.token=token;
							break;
						case AppConfig.FROM_WEDDING_DETAIL:
							WeddingDetailsActivity.isLogin=true;
							break;
						case AppConfig.FROM_JOB:
							JobDetailActivity.isLogin=true;
							break;
						case AppConfig.FROM_NEWS_DETAIL:
							NewsDetailActivity.isLogin=true;
							break;
						case AppConfig.FROM_NEW_HOUSE:
							NewHouseFragment.isLogin=true;
							NewHouseFragment.token = token;
							break;
						case AppConfig.FROM_NEW_HOUSE_DET:
							NewHouseDetailActivity.isLogin=true;
							break;
						case AppConfig.FROM_SALE_DETAIL:
							SaleDetailActivity.isLogin=true;
							break;
						case AppConfig.FROM_HIRE:
							HireDetailActivity.isLogin=true;
							break;
						case AppConfig.FROM_AUTO_ACTIVITIES:
							AutoActivitiesDetailActivity.isLogin=true;
							break;
						case AppConfig.FROM_AUTO_GROUP:
							AutoGroupPurchaseDetailActivity.isLogin=true;
							break;
						case AppConfig.FROM_JOB_APPLY:
							JobSearchActivity.isLogin=true;
							break;
						case AppConfig.FROM_LOOK_BUYCAR:
							PurchaseLookForCarActivity.isLogin=true;
							break;
						case AppConfig.FROM_LEARN:
							AutoLearnActivity.isLogin=true;
							break;
						case AppConfig.FROM_JOB_DETAPPLY:
							JobDetailFragment.isLogin=true;
							JobDetailFragment.token=token;
							break;
						case AppConfig.FROM_TRAVEL:
							TravelDetailActivity.isLogin=true;
							TravelDetailActivity.token = token;
							break;
						case AppConfig.FROM_MAINACTIVITY:
							MainActivity.isLogin=true;
							break;
						case AppConfig.FROM_TRAVEL_DET:
							TravelDetailActivity.isLogin=true;
							break;
						default:
							break;
						}
						
						// goToWhich calls finish again and, for any FROM_WHICH other than 1, sets
						// RESULT_OK again.
						finish();
						goToWhich();
					}
				};
			});
		}else{
			// Without a network, only a toast is shown and no request is sent.
			ViewInject.toast(getString(R.string.net_unavalaible));
		}
	}

	/**
	 * Finishes the screen and sets RESULT_OK with an empty intent unless FROM_WHICH is 1. In that
	 * case the result already set in login stays as it is.
	 */
	private void goToWhich(){
		finish();
		switch (AppConfig.FROM_WHICH) {
		case 1:
			break;
		default:
			Intent intent = new Intent();
			setResult(Activity.RESULT_OK, intent);
			break;
		}
	}
}
