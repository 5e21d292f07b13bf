/*
 * Shows one farm-stay listing and lets the user call it, book it or share it. initData takes the
 * listing id, image URL and share text from the launching Intent, reads login state and token from
 * the application object, then calls getDetail. getDetail posts a getFarmDetail request and, on
 * success, stores the parsed FarmResponse in mDetail and fills the views through updateView.
 * Clicks re-read login state first. The order button runs bookFarm only once mDetail is set, and a
 * successful buyFarm reply opens FarmOrderActivity with the order number, the title and price from
 * mDetail, and the image from the Intent.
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
import com.ixtabex.inforport.travel.bean.BookFarm;
import com.ixtabex.inforport.travel.bean.FarmResponse;
import com.ixtabex.inforport.travel.bean.TravelReq;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.StringUtils;
import org.kymjs.kjframe.utils.SystemTool;

public class FarmDetailActivity extends KJActivity{
	
	@BindView(id = R.id.nameTv)
	private TextView mNameTv;
	@BindView(id = R.id.priceTv)
	private TextView mPriceTv;
	@BindView(id = R.id.descTv)
	private TextView mDescTv;
	@BindView(id = R.id.picIv)
	private ImageView mPicIv;
	@BindView(click = true,id = R.id.ll_travel_phone)
	private LinearLayout travelPhone;
	@BindView(click = true,id = R.id.ll_travel_order)
	private LinearLayout travelOrder;
    @BindView(click = true, id = R.id.shareIv)
    private ImageView mShareIv;
	
	/**
	 * One Gson instance serialises every request envelope and parses every reply in this activity.
	 */
	private Gson mGson = new Gson();
	/**
	 * Null until getDetail succeeds with non-null object data; the phone and order buttons check
	 * it, and bookFarm's success path reads title and price from it.
	 */
	private FarmResponse mDetail;
	/**
	 * tourId, img and content come from the launching Intent extras; orderNo is filled from the
	 * buyFarm reply.
	 */
	private String orderNo,tourId,img,content;
	/**
	 * Static, so it is shared by every instance of this activity; initData and each click
	 * overwrite it from the application object, so the latest read wins.
	 */
	public static boolean isLogin;
	public static String token;


	@Override
	public void setRootView() {
		setContentView(R.layout.activity_travel_detail);
	}
	
	@Override
	public void initData() {
		super.initData();
		// The application object's value assigned a few lines below replaces this one before
		// anything reads it.
		isLogin = PreferenceHelper.readBoolean(aty, "lyxxg_sp", "isLogin");
		Intent intent = getIntent();
		tourId = intent.getStringExtra("tourId");
		img = intent.getStringExtra("img");
		content = intent.getStringExtra("content");
		isLogin = InforPortApplication.getInstance().isLogin();
		token = InforPortApplication.getInstance().getToken();

		// Runs only after tourId is set, because the request sends it as its object data.
		getDetail();
	}
	
	@Override
	public void initWidget() {
		super.initWidget();
		
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// Re-read on each click so that a login finished in LoginActivity while this activity
		// stayed alive takes effect here.
		isLogin = InforPortApplication.getInstance().isLogin();
		token = InforPortApplication.getInstance().getToken();
		switch (v.getId()) {
            case R.id.shareIv:
                if (isLogin) {
                    showShare();
                } else {
                    ViewInject.toast("未登录，请先登录！");
                    // Sharing records FROM_TRAVEL while ordering records FROM_TRAVEL_DET, so the
                    // two login entry points stay distinguishable.
                    AppConfig.FROM_WHICH = AppConfig.FROM_TRAVEL;
                    Intent intent = new Intent();
                    intent.setClass(FarmDetailActivity.this,LoginActivity.class);
                    FarmDetailActivity.this.startActivity(intent);
                }
                break;
		case R.id.ll_travel_phone:
			// Dials only when details have loaded and a number is present; ACTION_CALL places the
			// call directly and needs the CALL_PHONE permission on Android.
			if (mDetail != null && !StringUtils.isEmpty(mDetail.getFarm_tel())) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:"+mDetail.getFarm_tel()));
				startActivity(intent);
			}else {
				ViewInject.toast(getString(R.string.no_tel_info));
			}
			break;
            case R.id.ll_travel_order:
                if (isLogin) {
                    if (mDetail != null) {
                        bookFarm();
                    } else {
                        ViewInject.toast("暂无预订信息");
                    }
                } else {
                    ViewInject.toast("未登录，请先登录！");
                    AppConfig.FROM_WHICH = AppConfig.FROM_TRAVEL_DET;
                    Intent intent = new Intent();
                    intent.setClass(FarmDetailActivity.this,LoginActivity.class);
                    FarmDetailActivity.this.startActivity(intent);
                }

                break;
		}
	}

	// 更新详情界面
	private void updateView() {
		// Called only from getDetail's success path, after mDetail has been checked for null.
		mNameTv.setText(mDetail.getFarm_title());
		mPriceTv.setText("￥"+mDetail.getFarm_price());
		// The description arrives as HTML and is rendered as styled text; the scrolling movement
		// method lets a long description scroll inside the TextView.
		mDescTv.setText(Html.fromHtml(mDetail.getFarm_description()));
		mDescTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        ImageLoader mImageLoader = new ImageLoader(this);
        mImageLoader.DisplayImage(mDetail.getFarm_img(),mPicIv,false);
	}
	
	// 获取详情信息
	private void getDetail() {
		// With no network nothing is requested and mDetail stays null, so the order button later
		// reports that there is no booking info.
		if (SystemTool.checkNet(this)) {
			showProgressDialog(getString(R.string.common_loading));
            String requestUrl =  " https://api.portal.example/api/nongjiale.php";
			HttpParams mHttpParams = new HttpParams();
			// Requests are JSON envelopes: the method name selects the server operation and the
			// object data carries the payload, here just the tourId string.
			WxRequest<String> mRequest = new WxRequest<String>();
			mRequest.setMethodName("getFarmDetail");
			mRequest.setObjectData(tourId);
			String request = mGson.toJson(mRequest);
			mHttpParams.put(request);
			Log.i("Travel", "入参："+request);
			KJHttp mHttp = new KJHttp();
			mHttp.post(requestUrl, mHttpParams,  new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					dismissProgressDialog();
					Log.i("Travel", "出参："+t);
					// The anonymous TypeToken subclass keeps the generic argument, so Gson builds
					// a FarmResponse for the object data instead of a map.
					WxResponse<FarmResponse> mResponse = mGson.fromJson(t, 
							new TypeToken<WxResponse<FarmResponse>>() {}.getType());
					// Only a result of "fail" counts as failure; on any other result the object
					// data may still be absent, and that case is handled next.
					if (mResponse.getResult().equals("fail")) {
						ViewInject.toast(mResponse.getMessage());
					}else {
						mDetail = mResponse.getObjectData();
						if (mDetail == null) {
							ViewInject.toast(mResponse.getMessage());
						}else {
							updateView();
						}
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					// The progress dialog shown before posting is dismissed in both the success
					// and the failure callback.
					dismissProgressDialog();
					ViewInject.toast(strMsg);
				}
			});
		}else {
			ViewInject.toast(getString(R.string.net_unavalaible));
		}
	}
	
	// 提交预定订单
	private void bookFarm() {
		// Login is checked again here, so any caller is refused when logged out, not just the
		// click handler.
		if (isLogin) {
			if (SystemTool.checkNet(this)) {
				showProgressDialog(getString(R.string.common_loading));
                String requestUrl =  " https://api.portal.example/api/nongjiale.php";;
				HttpParams mHttpParams = new HttpParams();
				WxRequest<TravelReq> mRequest = new WxRequest<TravelReq>();
				TravelReq mReq = new TravelReq();
				mReq.setToken(token);
				// Only the token and farm id are sent; the order number comes back in the reply.
				mReq.setFarm_id(tourId);
				mRequest.setMethodName("buyFarm");
				mRequest.setObjectData(mReq);
				String request = mGson.toJson(mRequest);
				mHttpParams.put(request);
				KJHttp mHttp = new KJHttp();
				mHttp.post(requestUrl, mHttpParams,  new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						dismissProgressDialog();
						Log.i("Book", "出参："+t);
						WxResponse<BookFarm> mResponse = mGson.fromJson(t, 
								new TypeToken<WxResponse<BookFarm>>() {}.getType());
						if (mResponse.getResult().equals("fail")) {
							ViewInject.toast(mResponse.getMessage());
						}else {
                            // This path runs only after mDetail has loaded, since the click
                            // handler requires it; img here is the Intent extra, not the detail's
                            // image field.
                            orderNo = mResponse.getObjectData().getOrderNo();
							Intent intent = new Intent();
							intent.putExtra("orderNo",orderNo);
                            intent.putExtra("img",img);
                            intent.putExtra("title",mDetail.getFarm_title());
                            intent.putExtra("price",mDetail.getFarm_price());
							intent.setClass(aty, FarmOrderActivity.class);
							startActivity(intent);
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						dismissProgressDialog();
						ViewInject.toast(strMsg);
					}
				});
			}else {
				ViewInject.toast(getString(R.string.net_unavalaible));
			}
		}else {
			ViewInject.toast(getString(R.string.nologin));
		}
	}

    private void showShare() {

        OnekeyShare oks = new OnekeyShare();
        oks.setDialogMode();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // 分享时Notification的图标和文字
        oks.setNotification(R.drawable.icon, getString(R.string.app_name));
        // title标题
        oks.setTitle("智慧临沂");
        // 分享文本
        oks.setText(content+"http://www.portal.example/app/");
        // 图片的网络路径
        oks.setImageUrl(img);
        oks.setUrl("http://www.portal.example/app/");

        new OneKeyShareCallback();
        oks.setSilent(true);
        // 启动分享GUI
        oks.show(aty);
    }
}
