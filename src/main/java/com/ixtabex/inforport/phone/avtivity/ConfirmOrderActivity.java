/*
 * Shows the chosen product's name and price and sends the purchase request when the confirm button
 * is tapped. initData reads the token and recipient name, phone and postcode from the "lyxxg_sp"
 * preferences, and the product id, price, name and full address text from the launching intent. On
 * confirm, the price text picks one of two requests: each wraps its body in a WxRequest with a
 * method name, is turned into JSON by Gson and posted with KJHttp while a progress dialog shows.
 * When the reply's result is anything other than "fail", this screen and the order screen held in
 * OrderActivity.instance are both closed.
 */
package com.ixtabex.inforport.phone.avtivity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.common.bean.WxRequest;
import com.ixtabex.inforport.common.bean.WxResponse;
import com.ixtabex.inforport.integral.bean.IntegralOrderRequest;
import com.ixtabex.inforport.phone.bean.OrderRequst;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.SystemTool;

public class ConfirmOrderActivity extends KJActivity {
	@BindView(id = R.id.pay_tv)
	private TextView mConfirmMoney;
	@BindView(id = R.id.phone_name_tv)
	private TextView mPhone;
	@BindView(id = R.id.confirm_bt, click = true)
	private Button mConfirmBtn;
	@BindView(id = R.id.price_tv)
	private TextView mPrice;
	private String token;
	private Gson gson = new Gson();
	private String phoneName;
	private String mobileId;
	private String price;
	private String receiveName;
	private String mobileNo;
	private String address;
	private String mAddressDetial;
	private String postNo;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_confirmorder);
	}

	@Override
	public void initData() {
		// Preferences supply the recipient fields; the address sent later comes from the
		// mAddressDetial extra, not from the stored "address" value.
		token = PreferenceHelper.readString(aty, "lyxxg_sp", "token");
		address = PreferenceHelper.readString(aty, "lyxxg_sp", "address");
		receiveName = PreferenceHelper.readString(aty, "lyxxg_sp", "name");
		mobileNo = PreferenceHelper.readString(aty, "lyxxg_sp", "phone");
		postNo = PreferenceHelper.readString(aty, "lyxxg_sp", "post_code");
		Intent intent = getIntent();
		mobileId = intent.getStringExtra("mobileId");
		price = intent.getStringExtra("price");
		phoneName = intent.getStringExtra("phoneName");
		mAddressDetial = intent.getStringExtra("mAddressDetial");
		mPhone.setText(phoneName);
		mPrice.setText(price);
		mConfirmMoney.setText(price);
		// The views are filled before super.initData runs.
		super.initData();
	}

	@Override
	public void initWidget() {
		super.initWidget();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.confirm_bt:
			// The price is checked for a marker at its very start: a price beginning with that
			// marker goes to the goods-exchange request, while a plain figure such as "1999" gives
			// -1 and goes to buyMobile. A marker that appears later in the string also gives the
			// buyMobile path.
			if (price.indexOf("积分") == 0) {
				PayForIntegoryOrder();
			} else {
				PayForOrder();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Sends the buyMobile request; it is the same flow as PayForIntegoryOrder except for the body
	 * type, the method name and the endpoint.
	 */
	private void PayForOrder() {
		// When there is no network only a toast is shown, and no dialog or request is started.
		if (SystemTool.checkNet(aty)) {
			showProgressDialog(getString(R.string.sending));
			HttpParams kjStringParams = new HttpParams();
			WxRequest<OrderRequst> wxRequest = new WxRequest<OrderRequst>();
			OrderRequst orderRequst = new OrderRequst();
			orderRequst.setMobile_id(mobileId);
			orderRequst.setToken(token);
			orderRequst.setReceiveName(receiveName);
			orderRequst.setMobileNo(mobileNo);
			orderRequst.setAddress(mAddressDetial);
			orderRequst.setPostNo(postNo);
			// The method name inside the JSON envelope tells the server which operation to run.
			wxRequest.setMethodName("buyMobile");
			wxRequest.setObjectData(orderRequst);
			String request = gson.toJson(wxRequest);
			// The whole JSON envelope is added as one unnamed parameter rather than as separate
			// fields.
			kjStringParams.put(request);
			KJHttp kjHttp = new KJHttp();
			kjHttp.post("https://shop.example/api/shoujijie.php",
					kjStringParams, new HttpCallBack() {

						@Override
						public void onSuccess(String json) {
							dismissProgressDialog();
							Log.i("buyMobile", "buyMobile" + json);
							WxResponse wxResponse = gson.fromJson(json,
									new TypeToken<WxResponse>() {
									}.getType());
							// Only the exact result "fail" counts as failure; the server's message
							// is toasted either way.
							if (wxResponse.getResult().equals("fail")) {
								ViewInject.longToast(wxResponse.getMessage());
							} else {
								ViewInject.longToast(wxResponse.getMessage());
								Log.i("buyMobile", "buyMobile" + json);
								finish();
								// Closing the order screen as well returns the user past both
								// screens; this depends on OrderActivity having set instance in
								// its initData.
								OrderActivity.instance.finish();
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							// On a transport failure only the dialog is dismissed, and the user
							// stays on this screen and can tap confirm again.
							super.onFailure(t, errorNo, strMsg);
							dismissProgressDialog();
						}
					});
		} else {
			ViewInject.toast(getString(R.string.net_unavalaible));
		}
	}

	/**
	 * Sends the exchangeGoods request; the product id goes in as goods_id and the post goes to the
	 * shop endpoint.
	 */
	private void PayForIntegoryOrder() {
		if (SystemTool.checkNet(aty)) {
			showProgressDialog(getString(R.string.sending));
			HttpParams kjStringParams = new HttpParams();
			WxRequest<IntegralOrderRequest> wxRequest = new WxRequest<IntegralOrderRequest>();
			IntegralOrderRequest integralOrderRequest = new IntegralOrderRequest();
			integralOrderRequest.setGoods_id(mobileId);
			integralOrderRequest.setToken(token);
			integralOrderRequest.setReceiveName(receiveName);
			integralOrderRequest.setMobileNo(mobileNo);
			integralOrderRequest.setAddress(mAddressDetial);
			integralOrderRequest.setPostNo(postNo);
			wxRequest.setMethodName("exchangeGoods");
			wxRequest.setObjectData(integralOrderRequest);
			String request = gson.toJson(wxRequest);
			kjStringParams.put(request);
			KJHttp kjHttp = new KJHttp();
			kjHttp.post("https://shop.example/api/shop.php",
					kjStringParams, new HttpCallBack() {
						@Override
						public void onSuccess(String json) {
							dismissProgressDialog();
							Log.i("response", "response" + json);
							WxResponse wxResponse = gson.fromJson(json,
									new TypeToken<WxResponse>() {
									}.getType());
							if (wxResponse.getResult().equals("fail")) {
								ViewInject.longToast(wxResponse.getMessage());
							} else {
								ViewInject.longToast(wxResponse.getMessage());
								finish();
								OrderActivity.instance.finish();
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							dismissProgressDialog();
						}
					});
		} else {
			ViewInject.toast(getString(R.string.net_unavalaible));
		}
	}

}
