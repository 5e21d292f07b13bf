/*
 * Shows a paged list of group-purchase offers loaded from the same JSON endpoint, using the method
 * getCutpricelist. initData connects the adapter to mList and installs the pull-to-refresh and
 * load-more listeners, then requests page 1. Refresh resets pageIndex and clears mList, and
 * load-more advances pageIndex while rowsCount allows it. Each successful response appends its
 * items to mList. Items have no click handling, and a failed request gets no handling beyond the
 * callback's defaults.
 */
package com.ixtabex.inforport.automobile.activity;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.automobile.adapter.GroupPurchaseAdapter;
import com.ixtabex.inforport.automobile.bean.AutoGroupPurchase;
import com.ixtabex.inforport.common.bean.ListBaseRequset;
import com.ixtabex.inforport.common.bean.ListResponse;
import com.ixtabex.inforport.common.bean.WxRequest;
import com.ixtabex.inforport.common.bean.WxResponse;

import java.util.ArrayList;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.SystemTool;
import org.kymjs.kjframe.widget.KJListView;
import org.kymjs.kjframe.widget.KJRefreshListener;

public class PurchaseGroupActivity extends KJActivity {
	
	@BindView(id = R.id.groupPurchaseLv)
	private KJListView mListView;
	private GroupPurchaseAdapter mAdapter;
	private ArrayList<AutoGroupPurchase> mList = new ArrayList<AutoGroupPurchase>();
	private Gson mGson = new Gson();
	
	private int pageIndex = 1;
	private int pageSize = 10;
	private int rowsCount = 0;
	private int pageCount = 0;
	

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_purchase_group);
	}

	@Override
	public void initData() {
		super.initData();
		mAdapter = new GroupPurchaseAdapter(this, mList);
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setOnRefreshListener(new KJRefreshListener() {
			@Override
			public void onRefresh() {
				mListView.stopRefreshData();
				pageIndex = 1;
				// Emptying the list first turns the next append into a full replacement.
				mList.clear();
				mAdapter.notifyDataSetChanged();
				getGroupPurchases();
			}

			@Override
			public void onLoadMore() {
				// Example: rowsCount 12 with pageSize 10 loads page 2 from pageIndex 1, then stops
				// at pageIndex 2 because 12 > 20 fails. No toast is shown when it stops.
				if(rowsCount > (pageSize *pageIndex)){
					mListView.stopRefreshData();
					pageIndex += 1;
					getGroupPurchases();
				}else{
					mListView.stopLoadMore();
				}
			}
		});
		getGroupPurchases();
	}
	
	/**
	 * Sends only the page index and size, as strings, with no type filter. A result of "fail"
	 * shows the server message; any other result is treated as data.
	 */
	private void getGroupPurchases(){
		if (SystemTool.checkNet(this)) {
			HttpParams mHttpParams = new HttpParams();
			WxRequest<ListBaseRequset> mWxRequest = new WxRequest<ListBaseRequset>();
			ListBaseRequset mBaseRequset = new ListBaseRequset();
			mBaseRequset.setPageIndex(pageIndex+"");
			mBaseRequset.setPageSize(pageSize+"");
			mWxRequest.setMethodName("getCutpricelist");
			mWxRequest.setObjectData(mBaseRequset);
			String request = mGson.toJson(mWxRequest);
			Log.i("Group", "入参："+request);
			mHttpParams.put(request);
			KJHttp mHttp = new KJHttp();
			mHttp.post("https://auto-api.example/api/qiche.php", mHttpParams, new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					Log.i("Group", "出参："+t);
					WxResponse<ListResponse<AutoGroupPurchase>> mWxResponse = mGson.fromJson(t, new TypeToken<WxResponse<ListResponse<AutoGroupPurchase>>>(){}.getType());
					if (mWxResponse.getResult().equals("fail")) {
						ViewInject.toast(mWxResponse.getMessage());
					} else {
						// A non-numeric count string makes Integer.valueOf throw.
						rowsCount = Integer.valueOf(mWxResponse.getObjectData().getRowsCount());
						pageCount = Integer.valueOf(mWxResponse.getObjectData().getPageCount());
						ArrayList<AutoGroupPurchase> mTempList = mWxResponse.getObjectData().getDataList();
						if (mTempList != null) {
							mList.addAll(mTempList);
							mAdapter.notifyDataSetChanged();
						} else {
							ViewInject.toast(getString(R.string.no_more_data));
						}
					}
				}
			});
		} else {
			ViewInject.toast(getString(R.string.net_unavalaible));
		}
	}
	
}
