/*
 * Shows a paged, pull-to-refresh list of automobile campaigns fetched from the qiche API. initData
 * binds the adapter to mList and triggers the first load. getList posts a getCampaign request
 * built from pageIndex and pageSize and appends the returned rows to mList, which the adapter and
 * the click handler share. Refresh resets to page 1 and clears the list before reloading, while
 * load-more advances pageIndex only while the server's rowsCount says more rows exist.
 */
package com.ixtabex.inforport.automobile.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.automobile.adapter.AutoActivityAdapter;
import com.ixtabex.inforport.automobile.bean.AutoCam;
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

public class AutoActivitiesActivity extends KJActivity {
	@BindView(id = R.id.activityLv)
	private KJListView mListView;
	private AutoActivityAdapter mAdapter;
	private ArrayList<AutoCam> mList = new ArrayList<AutoCam>();
	private Gson mGson = new Gson();
	private int pageIndex = 1;
	private int pageSize = 10;
	/**
	 * Total row count from the last successful response; it stays 0 until then, so load-more just
	 * stops (0 > 10 is false) before the first page arrives.
	 */
	private int rowsCount = 0;
	private int pageCount = 0;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_amactivities);
	}

	@Override
	public void initData() {
		super.initData();
		mAdapter = new AutoActivityAdapter(this, mList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(AutoActivitiesActivity.this, AutoActivitiesDetailActivity.class);
				// The list view's positions run one ahead of mList, so a tap at position 1 opens
				// mList.get(0); the campaign id goes to the detail screen as the "id" extra.
				intent.putExtra("id", mList.get(position - 1).getCamId());
				startActivity(intent);
			}
		});
		
		mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setOnRefreshListener(new KJRefreshListener() {
            @Override
            public void onRefresh() {
            	mListView.stopRefreshData();
            	pageIndex = 1;
            	// Clearing before the request keeps page 1 from being appended behind the old
            	// rows.
            	mList.clear();
            	mAdapter.notifyDataSetChanged();
            	getList();
            }

            @Override
            public void onLoadMore() {
                // More pages exist while rowsCount exceeds the rows already requested. With 25
                // rows and pageSize 10, page 1 gives 25 > 10 and loads page 2, and page 2 gives 25
                // > 20 and loads page 3. Page 3 gives 25 > 30, which is false, so loading stops.
                if (rowsCount > pageIndex * pageSize) {
                	mListView.stopRefreshData();
                    pageIndex++;
                    getList();
                } else {
                	mListView.stopLoadMore();
                }
            }
        });
		getList();
	}

	private void getList() {
		if (SystemTool.checkNet(AutoActivitiesActivity.this)) {
			HttpParams mHttpParams = new HttpParams();
			WxRequest<ListBaseRequset> mWxRequest = new WxRequest<ListBaseRequset>();
			ListBaseRequset mBaseRequset = new ListBaseRequset();
			// Both numbers travel as strings inside a WxRequest envelope named getCampaign,
			// serialised by Gson into a single JSON body.
			mBaseRequset.setPageIndex(pageIndex + "");
			mBaseRequset.setPageSize(pageSize + "");
			mWxRequest.setMethodName("getCampaign");
			mWxRequest.setObjectData(mBaseRequset);
			String request = mGson.toJson(mWxRequest);
			Log.i("Activities", "入参：" + request);
			mHttpParams.put(request);
			KJHttp mHttp = new KJHttp();
			mHttp.post("https://api.inforport.example/api/qiche.php", mHttpParams, new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					Log.i("Activities", "出参：" + t);
					WxResponse<ListResponse<AutoCam>> mWxResponse = mGson.fromJson(t,
							new TypeToken<WxResponse<ListResponse<AutoCam>>>() {
							}.getType());
					// On "fail" the server's message is shown and the list is left untouched.
					// Otherwise the counts are parsed from strings and the new page is appended
					// after earlier pages rather than replacing them.
					if (mWxResponse.getResult().equals("fail")) {
						ViewInject.toast(mWxResponse.getMessage());
					}else {
						rowsCount = Integer.valueOf(mWxResponse.getObjectData().getRowsCount());
						pageCount = Integer.valueOf(mWxResponse.getObjectData().getPageCount());
						mList.addAll(mWxResponse.getObjectData().getDataList());
						mAdapter.notifyDataSetChanged();
					}
				}
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
				}
			});
		} else {
			ViewInject.toast(getString(R.string.net_unavalaible));
		}
	}
}
