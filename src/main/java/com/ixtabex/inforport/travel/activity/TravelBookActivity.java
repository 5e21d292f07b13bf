/*
 * Lets the user choose how many adults to book on a tour and submits the booking. initData reads
 * login state and token from the application object, and the tour id, type and integer per-person
 * price from the Intent. It then shows the price and a starting count of one. The minus and plus
 * buttons keep the count between 1 and numMax. The complete button calls book, which computes the
 * total as count times price and posts a submitTourinfo request; on success it shows a toast and
 * finish closes the screen.
 */
package com.ixtabex.inforport.travel.activity;

import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtabex.inforport.InforPortApplication;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.common.bean.WxRequest;
import com.ixtabex.inforport.common.bean.WxResponse;
import com.ixtabex.inforport.travel.bean.TravelReq;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.SystemTool;

public class TravelBookActivity extends KJActivity{
	
	@BindView(id = R.id.numberTv)
	private TextView mNumberTv;
	@BindView(id = R.id.totalNumberTv)
	private TextView mTotalNumTv;
	@BindView(id = R.id.priceTv)
	private TextView mPriceTv;
	@BindView(click = true,id = R.id.minusIv)
	private ImageView mMinusIv;
	@BindView(click = true,id = R.id.plusIv)
	private ImageView mPlusIv;
	@BindView(click = true,id = R.id.completeBtn)
	private Button mCompleteBtn;
	
	private boolean isLogin;
	private String tourId;private String tourType;
	private String token;
	/**
	 * price is the per-person amount from the Intent; totalPrice is recomputed on each booking
	 * attempt.
	 */
	private int price;private int totalPrice;
	/**
	 * The count starts at 1 and is capped at numMax, so it always lies between 1 and 10.
	 */
	private int numMax = 10,number = 1;
	private Gson mGson = new Gson();

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_travel_book);
	}
	
	@Override
	public void initData() {
		super.initData();
		isLogin = InforPortApplication.getInstance().isLogin();
		token = InforPortApplication.getInstance().getToken();
		
		Intent intent = getIntent();
		tourId = intent.getStringExtra("id");
		tourType = intent.getStringExtra("type");
		// Defaults to 0 when the extra is missing, which makes every total 0.
		price = intent.getIntExtra("price", 0);
		
		// Only the amount is wrapped in the font tag, so Html.fromHtml colours just the number.
		mPriceTv.setText(Html.fromHtml("成人价：￥<font color=\"#f48825\">"+price+"<font/>/人"));
		mNumberTv.setText(number+"");
		mTotalNumTv.setText(number+"成人");
	}
	
	// 预订
	private void book(String id) {
		// Computed before the login and network checks; for example, 3 adults at 120 gives 360,
		// which is sent as the string "360".
		totalPrice = number * price;
		
		if (isLogin) {
			if (SystemTool.checkNet(this)) {
				showProgressDialog(getString(R.string.common_loading));
                String requestUrl = "https://api.portal.example/api/lvyou.php";
				HttpParams mHttpParams = new HttpParams();
				WxRequest<TravelReq> mRequest = new WxRequest<TravelReq>();
				TravelReq mReq = new TravelReq();
				// This request carries the tour type, count and total along with the token and
				// tour id.
				mReq.setToken(token);
				mReq.setType(tourType);
				mReq.setTourId(tourId);
				mReq.setNumber(number+"");
				mReq.setTotalMoney(totalPrice+"");
				mRequest.setMethodName("submitTourinfo");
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
						WxResponse mResponse = mGson.fromJson(t, 
								new TypeToken<WxResponse>() {}.getType());
						// Only a result of "fail" counts as failure; any other result toasts
						// success and closes the screen.
						if (mResponse.getResult().equals("fail")) {
							ViewInject.toast(mResponse.getMessage());
						}else {
							ViewInject.toast(getString(R.string.book_success));
							finish();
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
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.minusIv:
			// Stops at 1, so the count can never reach zero.
			if (number != 1) {
				--number;
				mNumberTv.setText(number+"");
				mTotalNumTv.setText(number+"成人");
			}
			break;
		case R.id.plusIv:
			// Stops at numMax; at 10 a further tap changes nothing.
			if (number < numMax) {
				++number;
				mNumberTv.setText(number+"");
				mTotalNumTv.setText(number+"成人");
			}
			break;
		case R.id.completeBtn:
			book(tourId);
			break;
		}
	}
}
