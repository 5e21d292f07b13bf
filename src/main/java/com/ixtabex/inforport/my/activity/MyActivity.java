/*
 * Shows the user's activities in a list that reloads on pull and pages through the myActivity
 * method of the common endpoint. initData reads the token, requests page 1 and sets the title.
 * initWidget binds ActivityAdapter to the shared mResponses list with load-more switched off. Each
 * successful response appends its rows, stores rowsCount and pageCount, and switches load-more on
 * only while pageCount is greater than pageIndex.
 */
package com.ixtabex.inforport.my.activity;

import android.util.Log;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.common.bean.ListResponse;
import com.ixtabex.inforport.common.bean.WxRequest;
import com.ixtabex.inforport.common.bean.WxResponse;
import com.ixtabex.inforport.yuehuicheng.adapter.ActivityAdapter;
import com.ixtabex.inforport.my.bean.MyActivityRequest;
import com.ixtabex.inforport.my.bean.MyActivityResponse;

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
 * 我的活动
 * 
 */
public class MyActivity extends KJActivity {

	private ActivityAdapter mAdapter;

	private String token;
	@BindView(id = R.id.title_tv)
	private TextView title;

	@BindView(id = R.id.task_listview)
	private KJListView mTaskListView;
	private Gson gson = new Gson();

	private int pageSize = 10;
	private int pageIndex = 1;
	private int total = 0;
	/**
	 * Page count reported by the server; success responses compare it with pageIndex to switch
	 * load-more on or off.
	 */
	private int pageCount = 0;
	/** 存放MyActivityResponse对象的集合 */
	private ArrayList<MyActivityResponse> mResponses = new ArrayList<MyActivityResponse>();

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_my_activity);
	}

	@Override
	public void initData() {
		super.initData();
		token = PreferenceHelper.readString(aty, "lyxxg_sp", "token");
		getActivity();
		title.setText(R.string.my_activities);

	}

	@Override
	public void initWidget() {
		super.initWidget();

		mAdapter = new ActivityAdapter(aty, mResponses);
		mTaskListView.setAdapter(mAdapter);
		/** 打开滚动刷新功能 */
		mTaskListView.setPullLoadEnable(false);
		mTaskListView.setPullRefreshEnable(true);
		mTaskListView.setNormalText(getString(R.string.listview_normal));
		mTaskListView.setReady(getString(R.string.listview_loading));
		mTaskListView.setRefreshingText(getString(R.string.listview_loading));

		mTaskListView.setOnRefreshListener(new KJRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh drops the loaded rows and restarts from page 1, so the first page is not
				// appended after stale rows.
				mTaskListView.stopRefreshData();
				mResponses.clear();
				pageIndex = 1;
				mAdapter.notifyDataSetChanged();
				getActivity();
			}

			@Override
			public void onLoadMore() {
				// Example with total 15: at pageIndex 1, 15 > 10 fetches page 2; at pageIndex 2,
				// 15 > 20 fails and nothing happens.
				if (total > pageSize * pageIndex) {
					mTaskListView.stopRefreshData();
					pageIndex++;
					getActivity();
				}
			}
		});
	}

	private void getActivity() {
		if (SystemTool.checkNet(aty)) {
			HttpParams kjStringParams = new HttpParams();
			WxRequest<MyActivityRequest> wxRequest = new WxRequest<MyActivityRequest>();
			MyActivityRequest myRequest = new MyActivityRequest();
			myRequest.setToken(token);
			myRequest.setPageIndex(pageIndex + "");
			myRequest.setPageSize(pageSize + "");
			// The request's type field is always sent as an empty string.
			myRequest.setType("");
			wxRequest.setObjectData(myRequest);
			wxRequest.setMethodName("myActivity");
			String request = gson.toJson(wxRequest);
			kjStringParams.put(request);
			Log.i("request", "request" + request);
			KJHttp kjHttp = new KJHttp();
			kjHttp.post("https://portal.example/api/common.php",
					kjStringParams, new HttpCallBack() {

						@Override
						public void onSuccess(String json) {
							Log.i("mResponses", "mResponses" + json);
							WxResponse<ListResponse<MyActivityResponse>> wxResponse = gson
									.fromJson(
											json,
											new TypeToken<WxResponse<ListResponse<MyActivityResponse>>>() {
											}.getType());
							// A "fail" result or a missing objectData shows the server message and
							// leaves the list and counters unchanged.
							if (wxResponse.getResult().equals("fail")
									|| wxResponse.getObjectData() == null) {
								ViewInject.toast(wxResponse.getMessage());
							} else {
								String rowsCount = wxResponse.getObjectData()
										.getRowsCount();
								String totalPage = wxResponse.getObjectData()
										.getPageCount();
								// Both counts must parse as integers; total gates onLoadMore and
								// pageCount controls the load-more footer below.
								total = Integer.valueOf(rowsCount);
								pageCount = Integer.valueOf(totalPage);
								ArrayList<MyActivityResponse> mRespose = wxResponse
										.getObjectData().getDataList();
								mResponses.addAll(mRespose);
								mAdapter.notifyDataSetChanged();
								// Example with pageCount 3: load-more stays on after pages 1 and 2
								// and is switched off once page 3 has loaded.
								if (pageCount > pageIndex) {
									mTaskListView.setPullLoadEnable(true);
								} else {
									mTaskListView.setPullLoadEnable(false);
								}
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
						}
					});
		} else {
			ViewInject.toast(getString(R.string.net_unavalaible));
		}
	}

}
