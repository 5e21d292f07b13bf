/*
 * Shows a paged, pull-to-refresh list of brokers fetched as JSON from a POST endpoint, and opens a
 * broker detail screen when a row is tapped. initData attaches the adapter to the shared mBrokers
 * list and makes the first fetch. Refresh and load-more change pageIndex and then call
 * getBrokerList, whose success callback appends the returned page to mBrokers and stores the
 * server's row and page totals. Those totals decide whether pull-to-load-more stays enabled.
 */
package com.ixtabex.inforport.house.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.common.bean.ListBaseRequset;
import com.ixtabex.inforport.common.bean.ListResponse;
import com.ixtabex.inforport.common.bean.WxRequest;
import com.ixtabex.inforport.common.bean.WxResponse;
import com.ixtabex.inforport.house.adapter.BrokerListAdapter;
import com.ixtabex.inforport.house.bean.Broker;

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

/**
 * 二手房子页面 经纪人列表Activity
 * 
 */
public class SecondBrokerListActivity extends KJActivity {

	/**
	 * Filled in by the framework's view binding, so it must be bound before initData touches it.
	 */
	@BindView(id = R.id.brokerLv)
	private KJListView mBrokerLv;

	/**
	 * Backing list shared with the adapter; each fetched page is appended here, and only a refresh
	 * empties it.
	 */
	private ArrayList<Broker> mBrokers = new ArrayList<Broker>();

	private BrokerListAdapter mBrokerListAdapter;
	/**
	 * One-based page number sent to the server; a refresh puts it back to 1 before fetching.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	/**
	 * Total row count from the last successful response; onLoadMore uses it to judge whether
	 * another page exists.
	 */
	private int rowsCount;
	/**
	 * Page count from the last successful response, compared with pageIndex to switch load-more on
	 * or off.
	 */
	private int pageCount;
	private Gson mGson = new Gson();

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_second_broker_list);
	}

	@Override
	public void initData() {
		super.initData();

		mBrokerListAdapter = new BrokerListAdapter(this, mBrokers);
		mBrokerLv.setAdapter(mBrokerListAdapter);
		mBrokerLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(SecondBrokerListActivity.this,
						BrokerDetailActivity.class);
				// The tapped position is lowered by one before indexing mBrokers, which treats the
				// list as having one row above the data.
				intent.putExtra("id", mBrokers.get(position - 1).getBrokerId());
				startActivity(intent);
			}
		});
		// Load-more starts off and is switched on only after a response reports more pages than
		// the current one.
		mBrokerLv.setPullLoadEnable(false);
		mBrokerLv.setPullRefreshEnable(true);
		mBrokerLv.setOnRefreshListener(new KJRefreshListener() {
			@Override
			public void onRefresh() {
				mBrokerLv.stopRefreshData();
				// Clearing before resetting the page makes the fresh first page replace the old
				// rows instead of being appended to them.
				mBrokers.clear();
				mBrokerListAdapter.notifyDataSetChanged();
				pageIndex = 1;
				getBrokerList();
			}

			@Override
			public void onLoadMore() {
				// With rowsCount 25 and pageSize 10, page 2 asks for page 3 (25 > 20), but page 3
				// stops (25 > 30 is false).
				if (rowsCount > pageIndex * pageSize) {
					mBrokerLv.stopRefreshData();
					pageIndex = pageIndex + 1;
					getBrokerList();
				}
			}
		});
		getBrokerList();
	}

	/**
	 * Wraps the page index and size, as strings, in a request named getBrokerlist, posts it as
	 * JSON and handles the reply asynchronously.
	 */
	private void getBrokerList() {

		if (SystemTool.checkNet(this)) {
			HttpParams mHttpParams = new HttpParams();
			WxRequest<ListBaseRequset> mWxRequest = new WxRequest<ListBaseRequset>();
			ListBaseRequset mBaseRequset = new ListBaseRequset();

			mBaseRequset.setPageIndex(pageIndex + "");
			mBaseRequset.setPageSize(pageSize + "");
			mWxRequest.setMethodName("getBrokerlist");
			mWxRequest.setObjectData(mBaseRequset);

			String request = mGson.toJson(mWxRequest);
			Log.i("Broker", "入参：" + request);
			// The whole JSON request is sent as one parameter.
			mHttpParams.put(request);

			KJHttp mHttp = new KJHttp();
			mHttp.post("https://house.example/api/fangchan.php", mHttpParams, new HttpCallBack() {

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					Log.i("Broker", "出参：" + t);
					WxResponse<ListResponse<Broker>> mResponse = mGson
							.fromJson(
									t,
									new TypeToken<WxResponse<ListResponse<Broker>>>() {
									}.getType());
					// A "fail" result shows the server message; otherwise a missing payload shows
					// a no-data toast, and a present one is appended.
					if (mResponse.getResult().equals("fail")) {
						ViewInject.toast(mResponse.getMessage());
					} else {
						if (mResponse.getObjectData() == null) {
							ViewInject.toast(getString(R.string.house_no_data));
						} else {
							pageCount = Integer.valueOf(mResponse.getObjectData().getPageCount());
							rowsCount = Integer.valueOf(mResponse.getObjectData().getRowsCount());
							ArrayList<Broker> mTempList = mResponse.getObjectData().getDataList();
							mBrokers.addAll(mTempList);
							mBrokerListAdapter.notifyDataSetChanged();
							// With pageCount 3 and pageIndex 3, load-more is switched off.
							if (pageCount > pageIndex) {
								mBrokerLv.setPullLoadEnable(true);
							} else {
								mBrokerLv.setPullLoadEnable(false);
							}
						}
					}
				}
			});
		} else {
			// With no network only a toast is shown and no request is made.
			ViewInject.toast(getString(R.string.net_unavalaible));
		}
	}
}
