/*
 * Lists the user's tasks in a pull-to-refresh list. Each page is fetched from member.php with the
 * getTasks method and appended to getTaskRet, the list TaskAdapter draws. The refresh listener
 * clears the list and resets paging before refetching, and load-more advances pageIndex. Each
 * successful reply stores total and pageCount, which decide whether load-more stays enabled.
 */
package com.ixtabex.inforport.my.activity;

import android.util.Log;
import android.view.Window;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.common.bean.ListResponse;
import com.ixtabex.inforport.common.bean.WxRequest;
import com.ixtabex.inforport.common.bean.WxResponse;
import com.ixtabex.inforport.my.adapter.TaskAdapter;
import com.ixtabex.inforport.my.bean.GetTask;
import com.ixtabex.inforport.my.bean.GetTaskRet;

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

public class MyTaskActivity extends KJActivity {

	@BindView(id = R.id.task_listview)
	private KJListView mTaskListView;

	private TaskAdapter mAdapter;

	private Gson gson = new Gson();
	private String token;
	/**
	 * Shared with TaskAdapter and changed in place, so each change is followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<GetTaskRet> getTaskRet = new ArrayList<GetTaskRet>();
	/**
	 * pageIndex is 1-based; total and pageCount are taken from the most recent successful reply.
	 */
	private int pageSize = 10;
	private int pageIndex = 1;
	private int total = 0;
	private int pageCount = 0;

	@Override
	public void setRootView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mytask);
	}

	@Override
	public void initData() {
		super.initData();
		// The token comes from the lyxxg_sp preferences and is sent with every page request.
		token = PreferenceHelper.readString(aty, "lyxxg_sp", "token");
		getTaskList();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		mAdapter = new TaskAdapter(aty, getTaskRet);
		mTaskListView.setAdapter(mAdapter);
		// Disabled until a reply shows more pages than pageIndex.
		mTaskListView.setPullLoadEnable(false);
		mTaskListView.setPullRefreshEnable(true);
		mTaskListView.setNormalText(getString(R.string.listview_normal));
		mTaskListView.setReady(getString(R.string.listview_loading));
		mTaskListView.setRefreshingText(getString(R.string.listview_loading));
		mTaskListView.setOnRefreshListener(new KJRefreshListener() {

			@Override
			public void onRefresh() {
				// The indicator is stopped before the request returns. The list is cleared and
				// pageIndex reset first so the first page is not appended after stale rows.
				mTaskListView.stopRefreshData();
				getTaskRet.clear();
				pageIndex = 1;
				mAdapter.notifyDataSetChanged();
				getTaskList();
			}

			@Override
			public void onLoadMore() {
				// With total 23 and pageSize 10: at pageIndex 2, 23 > 20 fetches page 3; at
				// pageIndex 3, 23 > 30 fails and the gesture does nothing.
				if (total > (pageSize * pageIndex)) {
					mTaskListView.stopRefreshData();
					pageIndex = pageIndex + 1;
					getTaskList();
				}
			}
		});

	}

	/**
	 * 获取任务列表
	 */
	private void getTaskList() {
		// Offline, only a toast is shown and no state changes.
		if (SystemTool.checkNet(aty)) {
			HttpParams kjStringParams = new HttpParams();
			WxRequest<GetTask> wxRequest = new WxRequest<GetTask>();
			GetTask getTask = new GetTask();
			getTask.setToken(token);
			getTask.setPageIndex(pageIndex + "");
			getTask.setPageSize(pageSize + "");
			wxRequest.setObjectData(getTask);
			wxRequest.setMethodName("getTasks");
			String request = gson.toJson(wxRequest);
			// The request is one JSON string carrying the method name and the token and paging
			// values as strings.
			kjStringParams.put(request);
			Log.i("request", "request" + request);
			KJHttp kjHttp = new KJHttp();
			kjHttp.post("https://service.example/api/member.php", kjStringParams, new HttpCallBack() {

				@Override
				public void onSuccess(String json) {
					Log.i("getTasks", "getTasks" + json);
					WxResponse<ListResponse<GetTaskRet>> wxResponse = gson
							.fromJson(
									json,
									new TypeToken<WxResponse<ListResponse<GetTaskRet>>>() {
									}.getType());
					// A "fail" result or a missing objectData only shows the server message; the
					// list is untouched.
					if (wxResponse.getResult().equals("fail")
							|| wxResponse.getObjectData() == null) {
						ViewInject.toast(wxResponse.getMessage());
					} else {
						Log.i("getTaskRet", getTaskRet.toString());
						// 获取页码信息计算行数用来做展示
						String rowsCount = wxResponse.getObjectData()
								.getRowsCount();
						String totalPage = wxResponse.getObjectData()
								.getPageCount();
						// Counts arrive as strings; a non-numeric value throws
						// NumberFormatException here.
						total = Integer.valueOf(rowsCount);
						pageCount = Integer.valueOf(totalPage);
						// 赋值给Bean 用来消息实体
						ArrayList<GetTaskRet> mTaskRets = wxResponse
								.getObjectData().getDataList();
						// Pages accumulate; only a refresh clears them.
						getTaskRet.addAll(mTaskRets);
						mAdapter.notifyDataSetChanged();
						// With pageCount 2, load-more is on after page 1 and off after page 2.
						if (pageCount > pageIndex) {
							mTaskListView.setPullLoadEnable(true);
						} else {
							mTaskListView.setPullLoadEnable(false);
						}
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
