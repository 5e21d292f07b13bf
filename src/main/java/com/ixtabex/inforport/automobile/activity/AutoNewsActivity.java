/*
 * Shows a paged list of recommended auto news fetched from a JSON endpoint, and opens a detail
 * screen when an item is tapped. initData wires the list, adapter and refresh listener, then loads
 * page 1 through getNewsList. Pull-to-refresh resets pageIndex to 1 and empties mAutoNews before
 * fetching. Load-more advances pageIndex only while the server's rowsCount exceeds what has been
 * requested. Every successful response appends its items to the shared mAutoNews list, which the
 * adapter displays.
 */
package com.ixtabex.inforport.automobile.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.automobile.adapter.AutoRecNewsAdapter;
import com.ixtabex.inforport.automobile.bean.AutoRecNews;
import com.ixtabex.inforport.common.activity.NewsDetailActivity;
import com.ixtabex.inforport.common.bean.ListResponse;
import com.ixtabex.inforport.common.bean.TypeRequest;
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

public class AutoNewsActivity extends KJActivity {
	
	@BindView(id = R.id.amLv)
	private KJListView mListView;
	private AutoRecNewsAdapter mAdapter;
	private ArrayList<AutoRecNews> mAutoNews = new ArrayList<AutoRecNews>();
	private Gson mGson = new Gson();
	
	private int pageIndex = 1;
	private int pageSize = 10;
	private int rowsCount = 0;
	private int pageCount = 0;
	
	
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_amnews);
	}
	
	@Override
	public void initData() {
		super.initData();
		mAdapter = new AutoRecNewsAdapter(this,mAutoNews);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(AutoNewsActivity.this, NewsDetailActivity.class);
				// List positions are one higher than mAutoNews indexes, so tapping position 1
				// reads element 0; all three extras come from that same element.
				intent.putExtra("url", mAutoNews.get(position -1).getRecUrl());
				intent.putExtra("content", mAutoNews.get(position -1).getRecTitle());
				intent.putExtra("img", mAutoNews.get(position -1).getBuildImg());
				startActivity(intent);
			}
		});
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setOnRefreshListener(new KJRefreshListener() {
			@Override
			public void onRefresh() {// 刷新
				// The refresh indicator is closed at once rather than when the response arrives.
				mListView.stopRefreshData();
				pageIndex = 1;
				// Clearing before the fetch makes page 1 replace the old rows, since onSuccess
				// only appends.
				mAutoNews.clear();
				mAdapter.notifyDataSetChanged();
				getNewsList();
			}

			@Override
			public void onLoadMore() {// 加载更多
				// Example: rowsCount 25, pageSize 10, pageIndex 2 gives 25 > 20, so page 3 is
				// loaded; at pageIndex 3, 25 > 30 fails and the no-more-data toast shows. Before
				// any response, rowsCount is 0, so load-more does nothing.
				if (rowsCount > (pageSize * pageIndex)) { // rowsCount:
															// 数据总条数
					mListView.stopRefreshData();
					pageIndex += 1;
					getNewsList();
				} else {
					ViewInject.toast(getString(R.string.no_more_data));
					mListView.stopLoadMore();
				}
			}
		});
		getNewsList();
	}
	
	
	/**
	 * Wraps the page request in a WxRequest with method getRecommendlist and type "tuijian", with
	 * index and size sent as strings, and POSTs it as JSON. Any result other than "fail" is
	 * treated as success.
	 */
	private void getNewsList(){
		if (SystemTool.checkNet(AutoNewsActivity.this)) {
			HttpParams mHttpParams = new HttpParams();
			WxRequest<TypeRequest> mWxRequest = new WxRequest<TypeRequest>();
			TypeRequest mTypeRequest = new TypeRequest();
			mTypeRequest.setType("tuijian");
			mTypeRequest.setPageIndex(pageIndex+"");
			mTypeRequest.setPageSize(pageSize+"");
			mWxRequest.setMethodName("getRecommendlist");
			mWxRequest.setObjectData(mTypeRequest);
			String request = mGson.toJson(mWxRequest);
			Log.i("AutoNews", "入参："+request);
			mHttpParams.put(request);
			KJHttp mHttp = new KJHttp();
			mHttp.post("https://auto-api.example/api/qiche.php", mHttpParams, new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					Log.i("AutoNews", "出参："+t);
					WxResponse<ListResponse<AutoRecNews>> mWxResponse = mGson.fromJson(t, new TypeToken<WxResponse<ListResponse<AutoRecNews>>>(){}.getType());
					if (mWxResponse.getResult().equals("fail")) {
						ViewInject.toast(mWxResponse.getMessage());
					} else {
						// rowsCount feeds the onLoadMore check; a non-numeric count string makes
						// Integer.valueOf throw here.
						rowsCount = Integer.valueOf(mWxResponse.getObjectData().getRowsCount());
						pageCount = Integer.valueOf(mWxResponse.getObjectData().getPageCount());
						// A null dataList leaves the list and adapter untouched.
						if (mWxResponse.getObjectData().getDataList() != null) {
							mAutoNews.addAll(mWxResponse.getObjectData().getDataList());
							mAdapter.notifyDataSetChanged();
						}
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
				}
			});
		} else {
			// Without a network no request is sent and the list keeps its current rows.
			ViewInject.toast(getString(R.string.net_unavalaible));
		}
	}
	
}
