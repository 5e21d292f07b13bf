/*
 * Shows a phone list loaded page by page from a web API, with an auto-scrolling ad banner above
 * it, and sends a tapped row either to an order screen or to login. initData starts two
 * independent posts: the ad request fills mAdsList and then builds the banner in showImg, and
 * getPhoneList appends one page to phoneResponse. Refresh and load-more change pageIndex and then
 * call getPhoneList again. PhoneAdapter calls back into signUp with a row position, which is
 * checked against the static isLogin flag.
 */
package com.ixtabex.inforport.phone.avtivity;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.common.activity.LoginActivity;
import com.ixtabex.inforport.common.bean.ListResponse;
import com.ixtabex.inforport.common.bean.TypeRequest;
import com.ixtabex.inforport.common.bean.WxRequest;
import com.ixtabex.inforport.common.bean.WxResponse;
import com.ixtabex.inforport.integral.adapter.ImageAdapter;
import com.ixtabex.inforport.integral.sliding.widget.CircleFlowIndicator;
import com.ixtabex.inforport.integral.sliding.widget.ViewFlow;
import com.ixtabex.inforport.phone.adapter.PhoneAdapter;
import com.ixtabex.inforport.phone.bean.ImageResponse;
import com.ixtabex.inforport.phone.bean.PhoneResponse;

import java.util.ArrayList;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.SystemTool;
import org.kymjs.kjframe.widget.KJListView;
import org.kymjs.kjframe.widget.KJRefreshListener;

/**
 * Implements the adapter's signUp callback so that each row can start the order flow for its own
 * position.
 */
public class PhoneStreetActivity extends KJActivity implements PhoneAdapter.SignUp {
	@BindView(id = R.id.phonelist)
	private KJListView mPhonelistView;
	// 分页信息
	private int pageSize = 5;
	/**
	 * One-based page that getPhoneList asks for next; refresh resets it to 1 and load-more
	 * increments it.
	 */
	private int pageIndex = 1;
	/**
	 * Taken from the last successful list response, parsed from strings; it stays 0 until a
	 * response arrives.
	 */
	private int total = 0;
	private int pageCount = 0;
	private Gson gson = new Gson();
	private PhoneAdapter mPoneAdapter;
	private ArrayList<PhoneResponse> phoneResponse = new ArrayList<PhoneResponse>();
	/**
	 * Static, so it is shared by every instance; it is re-read from the lyxxg_sp preferences in
	 * initData and in each onResume, so coming back from LoginActivity updates it before the next
	 * sign-up.
	 */
	public static boolean isLogin = false;
	// 广告轮播
	@BindView(id = R.id.viewflow)
	private ViewFlow viewFlow;
	private ImageAdapter mAdapter;
	/**
	 * Ad count after the last ad response; showImg uses it as the side buffer and to work out the
	 * start position.
	 */
	private int num;
	private ArrayList<ImageResponse> mAdsList = new ArrayList<ImageResponse>();

	@Override
	public void setRootView() {

		setContentView(R.layout.activity_phone_street);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 判断是否登陆
		isLogin = PreferenceHelper.readBoolean(aty, "lyxxg_sp", "isLogin");
	}

	@Override
	public void initData() {
		// 获取广告轮播
		getAdsUrl();
		// 判断是否登陆
		isLogin = PreferenceHelper.readBoolean(aty, "lyxxg_sp", "isLogin");
		// 手机街列表
		getPhoneList();
		/**
		 * 刷新加载
		 */
		mPoneAdapter = new PhoneAdapter(aty, phoneResponse, this);
		mPhonelistView.setAdapter(mPoneAdapter);
		// Load-more starts off and is only switched on by a successful list response.
		mPhonelistView.setPullLoadEnable(false);
		mPhonelistView.setPullRefreshEnable(true);
		mPhonelistView.setHeaderDividersEnabled(false);
		mPhonelistView.setOnRefreshListener(new KJRefreshListener() {
			@Override
			public void onRefresh() {
				// getPhoneList appends rather than replaces, so refresh must clear the rows and
				// return to page 1 first.
				mPhonelistView.stopRefreshData();
				phoneResponse.clear();
				mPoneAdapter.notifyDataSetChanged();
				pageIndex = 1;
				getPhoneList();
			}
			@Override
			public void onLoadMore() {
				// With total 12 and pageSize 5: at pageIndex 2, 12 > 10 loads page 3; at pageIndex
				// 3, 12 > 15 fails, so a toast is shown and load-more is switched off.
				if (total > pageSize * pageIndex) {
					mPhonelistView.stopRefreshData();
					pageIndex++;
					getPhoneList();
				} else {
					ViewInject.toast(getString(R.string.no_more_data));
					mPhonelistView.setPullLoadEnable(false);
				}
			}
		});
		super.initData();
	}
	@Override
	public void initWidget() {
		super.initWidget();
	}
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		default:
			break;
		}
	}
	
	private void showImg() {
		/**
		 * 显示图片
		 */
		viewFlow.setAdapter(new ImageAdapter(this,mAdsList));
		viewFlow.setmSideBuffer(num);
		CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
		viewFlow.setFlowIndicator(indic);
		viewFlow.setTimeSpan(4500);
		// Starts at num*1000, e.g. 3 ads give 3000, which is a multiple of the ad count.
		viewFlow.setSelection(num * 1000); 
		viewFlow.startAutoFlowTimer(); 
		super.initWidget();

	}
	/**
	 * 获取手机街列表
	 */
	private void getPhoneList() {
		// With no network it only shows a toast; nothing is posted and the list stays as it is.
		if (SystemTool.checkNet(aty)) {
			HttpParams kjStringParams = new HttpParams();
			WxRequest<TypeRequest> wxRequest = new WxRequest<TypeRequest>();
			TypeRequest phoneRequest = new TypeRequest();
			// The paging values go as strings inside a JSON wrapper that names the server method,
			// and the whole JSON string is the post body.
			phoneRequest.setPageIndex(pageIndex + "");
			phoneRequest.setPageSize(pageSize + "");
			wxRequest.setObjectData(phoneRequest);
			wxRequest.setMethodName("getMobileList");
			String request = gson.toJson(wxRequest);
			kjStringParams.put(request);
			Log.i("request", "request" + request);
			KJHttp kjHttp = new KJHttp();
			kjHttp.post("https://api.example/api/shoujijie.php", kjStringParams,
					new HttpCallBack() {
						@Override
						public void onSuccess(String json) {
							Log.i("PhoneResponse", "PhoneResponse" + json);
							WxResponse<ListResponse<PhoneResponse>> wxResponse = gson
									.fromJson(
											json,
											new TypeToken<WxResponse<ListResponse<PhoneResponse>>>() {
											}.getType());
							// A result other than "fail" that carries data counts as success;
							// otherwise the server's message is shown.
							if (!wxResponse.getResult().equals("fail")
									&& wxResponse.getObjectData() != null) {
								String rowsCount = wxResponse.getObjectData()
										.getRowsCount();
								String totalPage = wxResponse.getObjectData()
										.getPageCount();

								// Integer.valueOf throws NumberFormatException if either count is
								// null or not a decimal integer.
								total = Integer.valueOf(rowsCount);
								pageCount = Integer.valueOf(totalPage);
								Log.i("phoneResponse", phoneResponse.toString());
								ArrayList<PhoneResponse> mPhoneList = wxResponse
										.getObjectData().getDataList();
								phoneResponse.addAll(mPhoneList);
								mPoneAdapter.notifyDataSetChanged();
								// With pageCount 3 and pageIndex 3 load-more stays on;
								// onLoadMore's total check then stops further pages.
								if (pageCount >= pageIndex) {
									mPhonelistView.setPullLoadEnable(true);
								} else {
									mPhonelistView.setPullLoadEnable(false);
								}
							} else {
								ViewInject.toast(wxResponse.getMessage());
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							// Failures are only passed to the base callback; there is no toast or
							// retry here.
							super.onFailure(t, errorNo, strMsg);
						}
					});
		} else {
			ViewInject.toast(getString(R.string.net_unavalaible));
		}

	}

	/**
	 * 广告轮播
	 */
	private void getAdsUrl() {
		// Unlike getPhoneList, this posts without checking the network first.
		HttpParams mHttpParams = new HttpParams();
		WxRequest<String> mWxRequest = new WxRequest<String>();
		mWxRequest.setObjectData("mobile");
		mWxRequest.setMethodName("getBusinessCarousel");
		String request = gson.toJson(mWxRequest);
		Log.i("imgs", "入参：" + request);
		mHttpParams.put(request);
		KJHttp mHttp = new KJHttp();
		mHttp.post("https://api.example/api/slides2.php", mHttpParams, new HttpCallBack() {
			@Override
			public void onSuccess(String json) {
				Log.i("json", "json" + json);
				WxResponse<ListResponse<ImageResponse>> wxResponse = gson
						.fromJson(
								json,
								new TypeToken<WxResponse<ListResponse<ImageResponse>>>() {
								}.getType());
				if (!wxResponse.getResult().equals("fail")
						&& wxResponse.getObjectData() != null) {
					ArrayList<ImageResponse> imageResponses = wxResponse.getObjectData().getDataList();
					// Ads are appended, so each successful call adds to the earlier list before
					// the banner is rebuilt.
					mAdsList.addAll(imageResponses);
					num = mAdsList.size();
					Log.i("mAdsList", "输出" + String.valueOf(mAdsList) + num);
					showImg();
				} else {
					ViewInject.toast(wxResponse.getMessage());
				}
			}
		});
	}

	@Override
	public void signUp(int position) {
		signup(position);
	}
	/**
	 *点击报名
	 */
	private void signup(int position) {
		if (isLogin) {
			Intent intent = new Intent(aty, OrderActivity.class);
			// The position indexes phoneResponse directly, so it has to be a row position of the
			// adapter built over this same list.
			intent.putExtra("img", phoneResponse.get(position).getMobile_img());
			intent.putExtra("mobileId", phoneResponse.get(position)
					.getMobile_id());
			intent.putExtra("moble_name", phoneResponse.get(position)
					.getMobile_name());
			// The price string gets the yuan suffix, e.g. "6999" becomes "6999元".
			intent.putExtra("price",  phoneResponse.get(position)
					.getMobile_price()+"元");
			startActivity(intent);
		} else {
			// 未登陆
			ViewInject.toast(getString(R.string.nologin));
			// A toast alone would not let the user sign in, so login is opened right away.
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
		}
	}

}
