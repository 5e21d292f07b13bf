/*
 * Lists the user's mobile orders page by page from a remote service through KJHttp and lets a row
 * request payment of its order. When the activity is created, it reads the login flag and token
 * from the "lyxxg_sp" preferences and the type from the fragment arguments. It then asks for page
 * 1 with the "getMobileOrders" method and attaches a MyOrderAdapter over the shared
 * myOrderResponse list. Refresh clears the list and restarts at page 1, load-more moves pageIndex
 * on while rows remain, and each good response appends rows and updates total and pageCount.
 */
package com.ixtabex.inforport.my.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtabex.inforport.InforPortApplication;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.common.bean.ListResponse;
import com.ixtabex.inforport.common.bean.TypeRequest;
import com.ixtabex.inforport.common.bean.WxRequest;
import com.ixtabex.inforport.common.bean.WxResponse;
import com.ixtabex.inforport.my.adapter.MyOrderAdapter;
import com.ixtabex.inforport.my.bean.MyOrderResponse;
import com.ixtabex.inforport.travel.bean.PayforOrderReq;

import java.util.ArrayList;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.SystemTool;
import org.kymjs.kjframe.widget.KJListView;
import org.kymjs.kjframe.widget.KJRefreshListener;

/**
 * Fragment-手机捷
 * 
 */
public class PhoneOrderFragment extends Fragment implements View.OnClickListener,
		MyOrderAdapter.PayOrder {
	private Gson mGson = new Gson();

	// UI
	private KJListView mOrderList;
	private MyOrderAdapter mAdapter;

	private InforPortApplication mApplication;
	/**
	 * Rows asked for per page. onLoadMore checks total against pageSize * pageIndex before
	 * requesting more.
	 */
	private int pageSize = 5;
	private int pageIndex = 1;
	/**
	 * Row and page counts from the last successful response, parsed from the strings the server
	 * returns.
	 */
	private int total = 0;
	private int pageCount = 0;
	private String type;
	private Gson gson = new Gson();
	private ArrayList<MyOrderResponse> myOrderResponse = new ArrayList<MyOrderResponse>();
	/**
	 * Static fields, so all instances of this fragment share whatever initData read last.
	 */
	public static boolean isLogin;
	public static String token;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_order, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getViews(getView());
		initData();
	}

	private void getViews(View view) {
		mOrderList = (KJListView) view.findViewById(R.id.orderlist);
	}

	private void initData() {
		// 本地存储登录状态和token值
		isLogin = PreferenceHelper.readBoolean(getActivity(), "lyxxg_sp",
				"isLogin");
		token = PreferenceHelper.readString(getActivity(), "lyxxg_sp", "token");
		// Arguments are required. If none were set, getArguments() is null and this line throws
		// NullPointerException.
		type = getArguments().getString("type");

		// The request only starts here. Its success callback touches mAdapter, which the next two
		// lines create, so the callback must not run before them.
		getOrderList();
		mAdapter = new MyOrderAdapter(getActivity(), myOrderResponse, this);
		mOrderList.setAdapter(mAdapter);

		// Load-more begins disabled and is enabled by a response whose pageCount is at least
		// pageIndex.
		mOrderList.setPullLoadEnable(false);
		mOrderList.setPullRefreshEnable(true);
		mOrderList.setHeaderDividersEnabled(false);
		mOrderList.setOnRefreshListener(new KJRefreshListener() {

			@Override
			public void onRefresh() {
				mOrderList.stopRefreshData();
				// Emptying and redrawing before the new request leaves the list blank until page 1
				// returns.
				myOrderResponse.clear();
				mAdapter.notifyDataSetChanged();
				pageIndex = 1;
				getOrderList();
			}

			@Override
			public void onLoadMore() {
				// For example, with total 7 and pageSize 5, pageIndex 1 passes (7 > 5) and page 2
				// is requested. At pageIndex 2 the check 7 > 10 fails, a toast appears and
				// load-more is disabled.
				if (total > pageSize * pageIndex) {
					mOrderList.stopRefreshData();
					pageIndex++;
					getOrderList();
				} else {
					ViewInject.toast(getString(R.string.no_more_data));
					mOrderList.setPullLoadEnable(false);
				}
			}
		});
	}

	private void getOrderList() {
		if (SystemTool.checkNet(getActivity())) {
			HttpParams mHttpParams = new HttpParams();
			WxRequest<TypeRequest> mRequest = new WxRequest<TypeRequest>();
			TypeRequest typeRequest = new TypeRequest();
			typeRequest.setToken(token);
			typeRequest.setType(type);
			typeRequest.setPageIndex(pageIndex + "");
			typeRequest.setPageSize(pageSize + "");

			mRequest.setMethodName("getMobileOrders");
			mRequest.setObjectData(typeRequest);
			String request = mGson.toJson(mRequest);
			mHttpParams.put(request);
			KJHttp mHttp = new KJHttp();
			mHttp.post("https://service.example/api/shoujijie.php", mHttpParams,
					new HttpCallBack() {

						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							Log.i("request", "出参：" + t);
							// The anonymous TypeToken carries the nested generic types so Gson
							// fills the list with MyOrderResponse objects.
							WxResponse<ListResponse<MyOrderResponse>> mResponse = mGson
									.fromJson(
											t,
											new TypeToken<WxResponse<ListResponse<MyOrderResponse>>>() {
											}.getType());
							
							// On a "fail" result or null objectData, the server message is shown
							// and the list stays as it was.
							if (mResponse.getResult().equals("fail") || mResponse.getObjectData() == null) {
								ViewInject.toast(mResponse.getMessage());
							} else {
								String rowsCount = mResponse.getObjectData().getRowsCount();
								String totalPage = mResponse.getObjectData().getPageCount();
								// Integer.valueOf throws NumberFormatException when a count is
								// null or non-numeric.
								total = Integer.valueOf(rowsCount);
								pageCount = Integer.valueOf(totalPage);
								
								ArrayList<MyOrderResponse> orders = mResponse.getObjectData().getDataList();
								myOrderResponse.addAll(orders);
								mAdapter.notifyDataSetChanged();
								
								// For example, with pageCount 2 and pageIndex 2, load-more stays
								// enabled, and onLoadMore's total check then blocks another
								// request.
								if (pageCount >= pageIndex) {
									mOrderList.setPullLoadEnable(true);
								} else {
									mOrderList.setPullLoadEnable(false);
								}
								
								// isAdded protects getString, which fails if the fragment has left
								// its activity before the response arrives.
								if (total <= 0 && isAdded()) {
									ViewInject.toast(getString(R.string.no_more_data));
								}
							}
						}

						// A failed request shows no message; only the base implementation is
						// called.
						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
						}
					});
		} else {
			// Offline, only a toast is shown, and pageIndex keeps any increment made by onLoadMore
			// beforehand.
			ViewInject.toast(getString(R.string.net_unavalaible));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	@Override
	public void payOrder(int position) {
		if (SystemTool.checkNet(getActivity())) {
			HttpParams mHttpParams = new HttpParams();
			WxRequest<PayforOrderReq> mRequest = new WxRequest<PayforOrderReq>();
			PayforOrderReq payReq = new PayforOrderReq();
			payReq.setToken(token);
			payReq.setOrderNo(myOrderResponse.get(position).getOrderNo());
			payReq.setMoney(myOrderResponse.get(position).getPrice());
			mRequest.setMethodName("submitOrder");
			mRequest.setObjectData(payReq);
			mHttpParams.put(mGson.toJson(mRequest));
			new KJHttp().post("https://service.example/api/shoujijie.php", mHttpParams, new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					// Read as a raw WxResponse because only its message is shown, and the list is
					// not refreshed after payment.
					WxResponse mResponse = mGson.fromJson(t, new TypeToken<WxResponse>() {
					}.getType());
					ViewInject.toast(mResponse.getMessage());
				}
			});
		} else {
			ViewInject.toast(getString(R.string.net_unavalaible));
		}
	}

}
