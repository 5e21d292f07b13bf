/*
 * Lets the user pick a VIP type from a list sent by the server and buy it. initData reads the
 * saved token and type, starts the getVipType request and attaches a VipAdapter over mVip. When
 * the response arrives, its rows are appended to mVip and the adapter is refreshed. The pay button
 * takes the price of a selected row and posts a buyVip request, which closes the screen when it
 * succeeds. Both requests are WxRequest wrappers serialized to JSON with Gson and posted to the
 * same endpoint.
 */
package com.ixtabex.inforport.recruitment.activity;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.common.bean.ListResponse;
import com.ixtabex.inforport.common.bean.WxRequest;
import com.ixtabex.inforport.common.bean.WxResponse;
import com.ixtabex.inforport.recruitment.adapter.VipAdapter;
import com.ixtabex.inforport.recruitment.bean.ResumeRet;
import com.ixtabex.inforport.recruitment.bean.VipPayRequest;
import com.ixtabex.inforport.recruitment.bean.VipResponse;

import java.util.ArrayList;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.SystemTool;

public class VipActivity extends KJActivity {

	@BindView(id = R.id.common_listview)
	public static ListView viplistView;
    
	private Gson mGson = new Gson();
	/**
	 * Backing list handed to mAdapter; only getVip's success callback fills it, and widgetClick
	 * reads it to find the selected rows.
	 */
	private ArrayList<VipResponse> mVip = new ArrayList<VipResponse>();
	/**
	 * Set in widgetClick just before pay() puts it into the buyVip request.
	 */
	private String money;
	private String type;
	private String token;
	private VipAdapter mAdapter;
	
	@BindView(id = R.id.pay_btn, click = true)
	private Button mPayBtn;
	
	@Override
	public void setRootView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_vip);
	}

	@Override
	public void initData() {
		// Both values come from the "lyxxg_sp" preferences and must be read before getVip and pay
		// place them in their requests.
		token = PreferenceHelper.readString(aty, "lyxxg_sp", "token");
        type = PreferenceHelper.readString(aty, "lyxxg_sp", "type");
		// The request is asynchronous, so its callback runs after mAdapter is created below and
		// can refresh it.
		getVip();
		
		mAdapter = new VipAdapter(aty, mVip);
		viplistView.setAdapter(mAdapter);
		
		// swallow all touch events on the list
		viplistView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Returning true for every action means the list's own onTouchEvent, including
				// scrolling, is never reached.
				switch (arg1.getAction()) {
				default:
					return true;
				}
			}
		});
		super.initData();
	}

	@Override
	public void initWidget() {
		WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);

        
		super.initWidget();
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch(v.getId()){
		   case R.id.pay_btn:
			   // Builds a comma-separated list of selected typeIds: selected ids 2 and 5 give
			   // "2,5,", and the trailing comma is cut to leave "2,5". The list is only logged and
			   // checked for emptiness, since pay sends money rather than these ids.
			   String jobIds = "";
               for (int i = 0; i < mVip.size(); i++) {
                   if (mVip.get(i).isSelected()) {
                       jobIds = jobIds + mVip.get(i).getTypeId() + ",";
                       // When several rows are selected, each one overwrites money, so the last
                       // selected row in list order wins.
                       money=mVip.get(i).getPrice();
                   }
               }

               if (!jobIds.equals("")) {
            	   jobIds = jobIds.substring(0, jobIds.length() - 1);
                   Log.i("JobIds", jobIds);
                   pay();
                   ViewInject.toast(money);
               } else {
                   ViewInject.toast("您没有选择vip类型");
               }
               break;
		}
	}
	/**
	 * Asks the server for VIP types with method getVipType and the user's token; with no network
	 * it only shows a toast.
	 */
	private void getVip(){
		if (SystemTool.checkNet(this)) {
			showProgressDialog(getString(R.string.common_loading));
			HttpParams mHttpParams;
			mHttpParams = new HttpParams();
			WxRequest<ResumeRet> mRequest = new WxRequest<ResumeRet>();
			ResumeRet resumeRet = new ResumeRet();
			resumeRet.setToken(token);
			mRequest.setMethodName("getVipType");
            mRequest.setObjectData(resumeRet);
			String request = mGson.toJson(mRequest);
			mHttpParams.put(request);
			KJHttp mHttp = new KJHttp();
			mHttp.post("https://api.example/api/rencai.php", mHttpParams,
					new HttpCallBack() {
						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							dismissProgressDialog();
							Log.i("vip","出参："+t);
							WxResponse<ListResponse<VipResponse>> mWxResponse = mGson.fromJson(t, new TypeToken<WxResponse<ListResponse<VipResponse>>>() {}.getType());
							// A result of "fail" shows the server's message and leaves the list
							// unchanged; any other result counts as success.
							if (mWxResponse.getResult().equals("fail")) {
								ViewInject.toast(mWxResponse.getMessage());
							} else {
								ArrayList<VipResponse> vip = mWxResponse
										.getObjectData().getDataList();
								// Rows are appended rather than replaced, so a second call to
								// getVip would add duplicates.
								mVip.addAll(vip);
								mAdapter.notifyDataSetChanged();
							}
						}
					});
		} else {
			ViewInject.toast(getString(R.string.net_unavalaible));
		}
	}
	/**
	 * Sends buyVip with the token, the money picked in widgetClick and the type read from
	 * preferences, so money must already be set.
	 */
	private void pay(){
		 if (SystemTool.checkNet(this)) {
	            showProgressDialog(getString(R.string.common_loading));
	            HttpParams mHttpParams;
	            mHttpParams = new HttpParams();
	            WxRequest<VipPayRequest> mRequest = new WxRequest<VipPayRequest>();
	            VipPayRequest payRet = new VipPayRequest();
	            payRet.setToken(token);
	            payRet.setMoney(money);
	            payRet.setType(type);
	            mRequest.setMethodName("buyVip");
	            mRequest.setObjectData(payRet);
	            String request = mGson.toJson(mRequest);
	            mHttpParams.put(request);
	            KJHttp mHttp = new KJHttp();
	            mHttp.post("https://api.example/api/rencai.php", mHttpParams, new HttpCallBack() {
	                @Override
	                public void onSuccess(String t) {
	                    super.onSuccess(t);
	                    dismissProgressDialog();
	                    Log.i("buyVip","出参："+t);
	                    WxResponse mWxResponse = mGson.fromJson(t,new TypeToken<WxResponse>() {}.getType());
	                    if (mWxResponse.getResult().equals("fail")) {
	                        ViewInject.toast(mWxResponse.getMessage());
	                    } else {
	                        ViewInject.toast(mWxResponse.getMessage());
	                        finish();
	                    }
	                }
	            });
	        } else {
	            ViewInject.toast(getString(R.string.net_unavalaible));
	        }
	}
}
