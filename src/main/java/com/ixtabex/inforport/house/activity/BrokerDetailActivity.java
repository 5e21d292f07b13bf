/*
 * Screen showing one broker's profile and the houses that broker lists. initData reads the broker
 * id from the launching intent, attaches an adapter over the shared mHouses list, and calls
 * getDetail, which posts a JSON request naming getBrokerDetail to the house API. On success the
 * response's house list is appended to mHouses, the adapter is refreshed and inflateData fills the
 * profile views. Tapping a house opens the rent or the sale detail screen with that house's id,
 * and the call icon dials the broker.
 */
package com.ixtabex.inforport.house.activity;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.net.nachuan.net.imageloader.ImageLoader;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.common.bean.WxRequest;
import com.ixtabex.inforport.common.bean.WxResponse;
import com.ixtabex.inforport.house.adapter.BrokerHouseAdapter;
import com.ixtabex.inforport.house.bean.BrokerDetail;
import com.ixtabex.inforport.house.bean.SecondHandHouse;

import java.util.ArrayList;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.SystemTool;
import org.kymjs.kjframe.widget.KJListView;

public class BrokerDetailActivity extends KJActivity {

	private Gson mGson = new Gson();
	private ImageLoader mImageLoader;
	/**
	 * Broker id taken from the intent extra "id" and sent as the request's object data.
	 */
	private String id;
	private BrokerDetail mDetail;
	/**
	 * The adapter holds this same list instance, so the list is filled in place and then followed
	 * by notifyDataSetChanged instead of being replaced.
	 */
	private ArrayList<SecondHandHouse> mHouses = new ArrayList<SecondHandHouse>();

	private BrokerHouseAdapter mAdapter;
	@BindView(id = R.id.picIv)
	private ImageView mPicIv;
	@BindView(id = R.id.nameTv)
	private TextView mNameTv;
	@BindView(id = R.id.companyTv)
	private TextView mCompanyTv;
	@BindView(id = R.id.addrTv)
	private TextView mAddrTv;
	@BindView(id = R.id.rentCountTv)
	private TextView mRentCountTv;
	@BindView(id = R.id.saleCountTv)
	private TextView mSaleCountTv;
	@BindView(id = R.id.telTv)
	private TextView mTelTv;
	@BindView(id = R.id.emailTv)
	private TextView mEmailTv;
	@BindView(id = R.id.qqTv)
	private TextView mQQTv;
	/**
	 * click = true sends clicks on this view to widgetClick.
	 */
	@BindView(click = true, id = R.id.callIv)
	private ImageView mCallIv;
	@BindView(id = R.id.houseLv)
	private KJListView mListView;
	
	/**
	 * 设置页面xml布局文件
	 */
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_broker_detail);
	}
	
	@Override
	public void initData() {
		super.initData();
		id = getIntent().getStringExtra("id");
		mImageLoader = new ImageLoader(this);
		mAdapter = new BrokerHouseAdapter(this, mHouses);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 列表带有头部，位置需减 1
				if(mHouses.get(position - 1).getHouseType().equals("出租")){
					// A house typed 出租 (for rent) opens HireDetailActivity, and any other type
					// opens SaleDetailActivity; both receive the house id under "id".
					Intent mIntent = new Intent(BrokerDetailActivity.this, HireDetailActivity.class);
					mIntent.putExtra("id", mHouses.get(position - 1).getHouseId());
					startActivity(mIntent);
				}else{
					Intent mIntent = new Intent(BrokerDetailActivity.this, SaleDetailActivity.class);
					mIntent.putExtra("id", mHouses.get(position - 1).getHouseId());
					startActivity(mIntent);
				}
				
			}
		});
		// Pull-to-refresh and load-more are both off, so the list only ever holds what the single
		// request returned.
		mListView.setPullRefreshEnable(false);
		mListView.setPullLoadEnable(false);
		getDetail();
	}

	private void inflateData() {
		// Does nothing until a successful response has set mDetail.
		if (mDetail != null) {
			mNameTv.setText(mDetail.getBrokerName());
			mCompanyTv.setText(mDetail.getCompanyName());
			mAddrTv.setText(mDetail.getAddress());
			// Counts get the suffix 套, so a rent count of 3 is shown as 3套.
			mRentCountTv.setText(mDetail.getRentCount() + "套");
			mSaleCountTv.setText(mDetail.getHouseCount() + "套");
			mTelTv.setText("手机：" + mDetail.getTelNo());
			mQQTv.setText("QQ:"  + mDetail.getQq());
			mEmailTv.setText("e-mail:"  + mDetail.getEmail());
			mImageLoader.DisplayImage(mDetail.getBrokerImg(), mPicIv, false);
		}
	}

	// onClick
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.callIv:
			// Without a loaded detail there is no number to dial, so a toast is shown instead;
			// ACTION_CALL dials immediately and needs the CALL_PHONE permission.
			if(mDetail != null){
				Intent mIntent = new Intent();  
			    mIntent.setAction("android.intent.action.CALL");  
			    mIntent.setData(Uri.parse("tel:" + mDetail.getTelNo())); 
			    startActivity(mIntent); 
			}else{
				ViewInject.toast("暂无电话信息");
			}
			break;
		}
	}

	private void getDetail() {
		// With no network, only a toast is shown and no request is sent.
		if (SystemTool.checkNet(this)) {
			showProgressDialog(getString(R.string.common_loading));
			HttpParams mHttpParams = new HttpParams();
			WxRequest<String> mWxRequest = new WxRequest<String>();
			mWxRequest.setMethodName("getBrokerDetail");
			mWxRequest.setObjectData(id);
			// The body is a WxRequest serialized by Gson, carrying the method name and the broker
			// id.
			String request = mGson.toJson(mWxRequest);
			Log.i("Broker", "入参：" + request);
			mHttpParams.put(request);
			KJHttp mHttp = new KJHttp();
			mHttp.post("https://api.infoport.example/api/fangchan.php", mHttpParams, new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					dismissProgressDialog();
					Log.i("Broker", "出参：" + t);
					// The TypeToken keeps the generic BrokerDetail type, which Gson would lose
					// with a plain class argument.
					WxResponse<BrokerDetail> mWxResponse = mGson.fromJson(t,
							new TypeToken<WxResponse<BrokerDetail>>() {
							}.getType());
					// Any result other than "fail" is treated as success.
					if (mWxResponse.getResult().equals("fail")) {
						ViewInject.toast(mWxResponse.getMessage());
					} else {
						mDetail = mWxResponse.getObjectData();
						// Appends instead of replacing; getDetail runs only once, from initData,
						// so the list starts empty.
						mHouses.addAll(mDetail.getDataList());
						ViewInject.longToast(""+String.valueOf(mHouses));
						Log.i("Broker", "houses:"+mHouses.toString());
						mAdapter.notifyDataSetChanged();
						inflateData();
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					// Both the success and the failure callback dismiss the progress dialog shown
					// before the request.
					dismissProgressDialog();
					ViewInject.toast(getString(R.string.net_unavalaible));
				}
			});
		} else {
			ViewInject.toast(getString(R.string.net_unavalaible));
		}
	}
}
