/*
 * Runs a shake-to-draw screen. onSensorChanged detects a strong accelerometer reading, then
 * vibrates, plays a sound, stops listening and posts MSG_SHAKE after 500 ms. getLuck then posts a
 * getLottery JSON request that carries the stored token. A successful reply stores type, tit, pic
 * and url and posts MSG_RESULT, which shows the result popup and listens again. The static shake
 * flag is true while a result popup is up, and it is cleared when the popup is closed or the
 * screen is left.
 */
package com.jalvovo;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.net.nachuan.net.imageloader.ImageLoader;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.common.bean.CommonRequest;
import com.ixtabex.inforport.common.bean.WxRequest;
import com.ixtabex.inforport.common.bean.WxResponse;
import com.ixtabex.inforport.service.activity.ServiceActivity;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.SystemTool;

public class ShakeActivity extends KJActivity implements SensorEventListener {

	private SensorManager mSensorManager;
	private Vibrator vibrator;
	private TelephonyManager mTelephonyManager;
	/**
	 * One Gson instance serializes each request and parses each reply.
	 */
	private Gson gson = new Gson();
	private String token;
	private String deviceId;
	private String phoneModel = "";
	private String type;
	/**
	 * tit, pic and url, like type, hold the last successful lottery result; showPop reads them and
	 * treats null as "nothing won".
	 */
	private String tit;
	private String pic;
	private String url;
	private int left_luck;
	private PopupWindow mShakePop;
	private ProgressDialog mProgressDialog;
	private View mPopuView;
	private TextView mShakeTv;
	private RippleView mRippleView;
	private ActionBar mActionBar;
	private static final int MSG_SHAKE = 1;
	private static final int MSG_RESULT = 2;
	private static final int MSG_EXCHANGE = 3;
	private ImageLoader imageLoader;
	private SoundPool soundPool;
	private int hitOkSfx;
	private LayoutParams lp;
	private int width;
	private ImageView mRotat;
	/**
	 * Static, so the value outlives this activity instance. It is set on MSG_RESULT and cleared by
	 * the popup's buttons, by a tap on its image, by the back key, and just before a new result is
	 * posted.
	 */
	public static boolean shake = false;
	private static final int REQ_EXCHANGE = 0x11;

	private AlertDialog mExchangeDialog;
	private AlertDialog mExchangeLuckDialog;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_shake);
	}

	@Override
	public void initData() {
		// Read from the "lyxxg_sp" preferences; it is sent with every lottery request.
		token = PreferenceHelper.readString(aty, "lyxxg_sp", "token");
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = mTelephonyManager.getDeviceId();
		phoneModel = Build.MODEL;
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Screen width in pixels; showPop sizes the result box from it.
		width = wm.getDefaultDisplay().getWidth();
		// Up to 10 simultaneous streams on the system audio stream.
		soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		hitOkSfx = soundPool.load(this, R.raw.shake_sound_male, 0);
		mRotat = (ImageView) findViewById(R.id.rotat);

		// Rotation is about the view's own center. The turn takes 2000 ms with a linear
		// interpolator, and repeat count -1 keeps it spinning at constant speed without end.
		RotateAnimation animation = new RotateAnimation(0.0f, 360.0f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);

		animation.setDuration(2000);

		LinearInterpolator lir = new LinearInterpolator();

		animation.setInterpolator(lir);

		animation.setRepeatCount(-1);

		mRotat.setAnimation(animation);

		animation.startNow();

		mRippleView = (RippleView) findViewById(R.id.rippleview);
		mRippleView.stratRipple();
		mActionBar = getActionBar();
		super.initData();
	}

	@Override
	protected void onResume() {
		// Registering here and unregistering in onPause means no sensor events arrive while the
		// screen is not in front.
		if (mSensorManager != null) {
			mSensorManager.registerListener(this,
					mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_NORMAL);
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		if (mSensorManager != null) {
			mSensorManager.unregisterListener(this);
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Created on the main thread, so every message, including MSG_RESULT and the popup it builds,
	 * is handled there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SHAKE:
				// getLuck only starts the request, so a popup from the previous shake that is
				// still showing is closed before the new reply arrives.
				getLuck();
				if (shake) {
					mShakePop.dismiss();
				}
				break;

			case MSG_RESULT:
				shake = true;
				showPop();
				// The listener was unregistered when the shake was detected. Re-registering only
				// after a result or a failure allows one request at a time.
				mSensorManager.registerListener(ShakeActivity.this,
						mSensorManager
								.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
						SensorManager.SENSOR_DELAY_NORMAL);
				break;

			case MSG_EXCHANGE:
				dismissProgressDialog();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Each exit re-registers the accelerometer listener: the no-network branch, the failure
	 * callback and a "fail" result do it directly, and a success does it through MSG_RESULT.
	 */
	private void getLuck() {
		if (SystemTool.checkNet(this)) {
			showProgressDialog(getString(R.string.common_loading));
			HttpParams kjStringParams = new HttpParams();
			WxRequest<CommonRequest> wxRequest = new WxRequest<CommonRequest>();
			CommonRequest mRequest = new CommonRequest();
			mRequest.setToken(token);
			wxRequest.setObjectData(mRequest);
			wxRequest.setMethodName("getLottery");
			String request = gson.toJson(wxRequest);
			// The whole JSON envelope, with method name getLottery and the token, is the only post
			// parameter.
			kjStringParams.put(request);
			Log.i("request", "request" + request);
			KJHttp kjHttp = new KJHttp();
			kjHttp.post("https://shake.example/api/yaoyiyao.php", kjStringParams,
					new HttpCallBack() {
						@Override
						public void onSuccess(String t) {
							Log.i("getLottery", "getLottery" + t);
							dismissProgressDialog();
							WxResponse<ShakeRespose> wxResponse = gson
									.fromJson(
											t,
											new TypeToken<WxResponse<ShakeRespose>>() {
											}.getType());
							// A "fail" result shows the server's message and resumes listening
							// without a popup.
							if (wxResponse.getResult().equals("fail")) {
								ViewInject.toast(wxResponse.getMessage());
								mSensorManager.registerListener(ShakeActivity.this,
										mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
										SensorManager.SENSOR_DELAY_NORMAL);
							} else {
								Log.i("getLottery", ""
										+ wxResponse.getObjectData());
								type = wxResponse.getObjectData().getType();
								tit = wxResponse.getObjectData().getTit();
								pic = wxResponse.getObjectData().getPic();
								url = wxResponse.getObjectData().getUrl();
								// Reset here, then set again by MSG_RESULT once the popup is
								// shown.
								shake = false;
								mHandler.sendEmptyMessage(MSG_RESULT);
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							dismissProgressDialog();
							ViewInject.toast(getString(R.string.net_unavalaible));
							mSensorManager.registerListener(ShakeActivity.this,
									mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
									SensorManager.SENSOR_DELAY_NORMAL);
						}

					});
		} else {
			ViewInject.toast(getString(R.string.net_unavalaible));
			mSensorManager.registerListener(ShakeActivity.this,
					mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	/**
	 * Builds a new popup from pop_shake on every result and replaces the previous mShakePop
	 * reference.
	 */
	private void showPop() {
		imageLoader = new ImageLoader(aty);
		mPopuView = getLayoutInflater().inflate(R.layout.pop_shake, null);
		TextView mShakeInfoTv = (TextView) mPopuView.findViewById(R.id.msg_tv);
		if (tit == null) {
			// With no title, a fixed consolation message is shown.
			mShakeInfoTv.setText("哎呀~啥都没抽着，再接再厉！！");
		} else {
			mShakeInfoTv.setText(tit);
		}
		final ImageView mPic = (ImageView) mPopuView
				.findViewById(R.id.image_iv);
		if (pic == null) {
			mPic.setImageResource(R.drawable.nothing);
		} else {
			imageLoader.DisplayImage(pic, mPic, false);
		}
		// Tapping the prize image opens ServiceActivity with the result url and a fixed title,
		// then closes the popup.
		mPic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(aty, ServiceActivity.class);
				intent.putExtra("title", "详情");
				intent.putExtra("url", url);
				startActivity(intent);
				mShakePop.dismiss();
				shake = false;
			}
		});
		LinearLayout pop_lt = (LinearLayout) mPopuView
				.findViewById(R.id.pop_lt);
		lp = pop_lt.getLayoutParams();
		// Integer math multiplies first: a width of 1080 gives 8640 / 10 = 864, so the box is 864
		// by 864 pixels.
		lp.width = width * 8 / 10;
		lp.height = width * 8 / 10;
		pop_lt.setLayoutParams(lp);
		// Grows from half size to 105% around its center over 500 ms.
		ScaleAnimation animation = new ScaleAnimation(0.5f, 1.05f, 0.5f, 1.05f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);

		animation.setDuration(500);

		pop_lt.setAnimation(animation);

		animation.startNow();
		Button mkonwBtn = (Button) mPopuView.findViewById(R.id.iwant_btn);
		mkonwBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mShakePop.dismiss();
				shake = false;
			}
		});
		Button mShare = (Button) mPopuView.findViewById(R.id.share);
		// The constant comes first in equals, so a null type cannot throw; both type "3" and null
		// hide the share button.
		if ("3".equals(type) || type == null) {
			mShare.setVisibility(View.GONE);
		}
		ImageView imageView = (ImageView) mPopuView.findViewById(R.id.star);
		imageView.setImageResource(R.drawable.animation1);
		// The cast requires animation1 to be a frame-animation drawable.
		AnimationDrawable animationDrawable = (AnimationDrawable) imageView
				.getDrawable();
		animationDrawable.start();
		if (Build.MODEL.equals("M353")) {
		}
		mShakeTv = (TextView) findViewById(R.id.shake_tv);
		mPopuView.setBackgroundColor(0x60000000);
		// Fills the whole window. Outside touches are not taken, so the popup closes only through
		// its own controls.
		mShakePop = new PopupWindow(mPopuView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		mShakePop.setContentView(mPopuView);
		mShakePop.setOutsideTouchable(false);
		mShakePop.setTouchable(true);
		mShakePop.setAnimationStyle(R.style.pop_anim_style);
		// 显示窗口
		mShakePop.showAtLocation(mPopuView, Gravity.CENTER, 10, 10); // 设置layout在PopupWindow中显示的位置
	}

	public void doNegativeClick() {
		mExchangeDialog.dismiss();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// 获取三个方向值
		float[] values = event.values;
		float x = values[0];
		float y = values[1];
		float z = values[2];
		// 摇动判定阈值，M353 机型使用较低的阈值
		int medumValue = 16;
		if (Build.MODEL.equals("M353")) {
			medumValue = 13;
		}
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			// Only x is compared by absolute value; y and z trigger only on positive readings.
			if (Math.abs(x) > medumValue || y > medumValue || z > medumValue) {
				vibrator.vibrate(300);
				if (mSensorManager != null) {
					// Unregistering at once stops the continuing shake readings from queuing more
					// MSG_SHAKE messages.
					mSensorManager.unregisterListener(this);
				}
				// The 500 ms delay lets the 300 ms vibration and the sound play before the request
				// starts.
				mHandler.sendEmptyMessageDelayed(MSG_SHAKE, 500);
				soundPool.play(hitOkSfx, 1, 1, 0, 0, 1);

			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles only the first press of a held back key; clearing the static flag keeps the next
		// visit from starting with a stale "popup showing" state.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			shake = false;
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
