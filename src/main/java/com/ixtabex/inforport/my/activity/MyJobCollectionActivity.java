/*
 * Shows the user's collected jobs in a pull-to-refresh list, lets the user apply for the checked
 * ones, and collects or uncollects single jobs. initData reads the token and login flag from the
 * "lyxxg_sp" preferences and requests the first page. The jcResponses list is shared with the
 * adapter, so every network callback appends to it or flips an item's flag and then calls
 * notifyDataSetChanged. The paging fields are updated from each list response, which also turns
 * pull-to-load on or off. The adapter reports collect and uncollect taps through Jobdel, which
 * sends the request.
 */
package com.ixtabex.inforport.my.activity;

import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.common.bean.ListResponse;
import com.ixtabex.inforport.common.bean.WxRequest;
import com.ixtabex.inforport.common.bean.WxResponse;
import com.ixtabex.inforport.my.adapter.JobCollectionAdapter;
import com.ixtabex.inforport.my.bean.JobCollectionRequest;
import com.ixtabex.inforport.my.bean.JobCollectionResponse;
import com.ixtabex.inforport.recruitment.bean.JobRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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

public class MyJobCollectionActivity extends KJActivity implements
		AdapterView.OnItemClickListener, JobCollectionAdapter.JobDel {
	@BindView(id = R.id.common_listview)
	private KJListView collection_lv;
	@BindView(id = R.id.title_tv)
	private TextView title_tv;
	@BindView(id = R.id.apply_lt, click = true)
	private LinearLayout apply_lt;
	/**
	 * Paging state: pageIndex is the 1-based page sent to the server, total is the row count and
	 * pageCount the page count from the last list response.
	 */
	private int pageSize = 10;
	private int pageIndex = 1;
	private int total = 0;
	private int pageCount = 0;
	private String token;
	private String title;
	private JobCollectionAdapter mAdapter;
	private Gson gson = new Gson();
	private List<Map<String, Object>> collectionlist;
	/**
	 * The adapter is built on this same list object, so adding, clearing or flipping items here
	 * must be followed by notifyDataSetChanged to show on screen.
	 */
	private ArrayList<JobCollectionResponse> jcResponses = new ArrayList<JobCollectionResponse>();
	private Gson mGson = new Gson();// 收藏请求
	/**
	 * Read from preferences in initData; applyForJob and delJob only send requests while it is
	 * true.
	 */
	public static boolean isLogin = false;

	@BindView(id = R.id.apply_btn, click = true)
	private Button apply_btn;

	@Override
	public void setRootView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_interview);
	}

	@Override
	public void initData() {
		title = getIntent().getStringExtra("title");
		token = PreferenceHelper.readString(aty, "lyxxg_sp", "token");
		isLogin = PreferenceHelper.readBoolean(aty, "lyxxg_sp", "isLogin");
		getCollectionList();
		super.initData();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		title_tv.setText(title);
		apply_lt.setVisibility(View.VISIBLE);
		mAdapter = new JobCollectionAdapter(aty, jcResponses,
				MyJobCollectionActivity.this);
		collection_lv.setAdapter(mAdapter);
		collection_lv.setOnItemClickListener(this);
		// Load-more stays off until a list response reports more pages than the current one.
		collection_lv.setPullLoadEnable(false);
		collection_lv.setPullRefreshEnable(true);
		collection_lv.setOnRefreshListener(new KJRefreshListener() {

			@Override
			public void onRefresh() {
				// Clears the rows and resets pageIndex to 1 before requesting, so the refreshed
				// page replaces the old rows instead of being appended after them.
				collection_lv.stopRefreshData();
				jcResponses.clear();
				pageIndex = 1;
				mAdapter.notifyDataSetChanged();
				getCollectionList();
			}

			@Override
			public void onLoadMore() {
				// Requests the next page only while rows remain, e.g. total 25, pageSize 10: at
				// pageIndex 2, 25 > 20 fetches page 3; at pageIndex 3, 25 > 30 fails and nothing
				// is sent.
				if (total > (pageSize * pageIndex)) {
					collection_lv.stopRefreshData();
					pageIndex = pageIndex + 1;
					getCollectionList();
				}

			}
		});
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		// 应聘
		case R.id.apply_btn:
			// Joins the ids of the selected rows with commas, e.g. ids 5 and 9 give "5,9,", and
			// the trailing comma is cut to "5,9"; an empty string means no row was selected.
			String jobIds = "";
			for (int i = 0; i < jcResponses.size(); i++) {
				// 判断是否有选中的职位
				if (jcResponses.get(i).isSelected()) {
					jobIds += jcResponses.get(i).getJobId() + ",";
				}
			}
			if (!jobIds.equals("")) {
				jobIds = jobIds.substring(0, jobIds.length() - 1);
				Log.i("JobIds", jobIds);
				applyForJob(jobIds);
			} else {
				ViewInject.toast("您没有选中任何职位");
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Wraps the token, pageIndex and pageSize (as strings) in a "getCollectionJobs" request,
	 * serializes it with Gson as the single post parameter, and appends the returned page to
	 * jcResponses; without a network it only shows a toast.
	 */
	private void getCollectionList() {
		if (SystemTool.checkNet(aty)) {
			HttpParams kjStringParams = new HttpParams();
			WxRequest<JobCollectionRequest> wxRequest = new WxRequest<JobCollectionRequest>();
			JobCollectionRequest jcRequest = new JobCollectionRequest();
			jcRequest.setToken(token);
			jcRequest.setPageIndex(pageIndex + "");
			jcRequest.setPageSize(pageSize + "");

			wxRequest.setObjectData(jcRequest);
			wxRequest.setMethodName("getCollectionJobs");

			String request = gson.toJson(wxRequest);
			kjStringParams.put(request);
			Log.i("request", "request" + request);
			KJHttp kjHttp = new KJHttp();
			kjHttp.post("https://inforport.example/api/rencai.php", kjStringParams, new HttpCallBack() {
				@Override
				public void onSuccess(String json) {
					Log.i("jcResponses", "jcResponses" + json);
					// The TypeToken keeps the nested generic types, so the dataList elements are
					// built as JobCollectionResponse objects.
					WxResponse<ListResponse<JobCollectionResponse>> wxResponse = gson
							.fromJson(
									json,
									new TypeToken<WxResponse<ListResponse<JobCollectionResponse>>>() {
									}.getType());
					// A response counts as usable only if result is not "fail" and objectData is
					// present; otherwise the server's message is shown and the list is left
					// unchanged.
					if (!wxResponse.getResult().equals("fail")
							&& wxResponse.getObjectData() != null) {
						String rowsCount = wxResponse.getObjectData()
								.getRowsCount();
						String totalPage = wxResponse.getObjectData()
								.getPageCount();
						// rowsCount and pageCount arrive as strings and are parsed into the paging
						// fields.
						total = Integer.valueOf(rowsCount);
						pageCount = Integer.valueOf(totalPage);

						Log.i("jcResponses", jcResponses.toString());

						ArrayList<JobCollectionResponse> mJcList = wxResponse
								.getObjectData().getDataList();
						// Rows are appended, so pages accumulate across load-more calls; only
						// onRefresh clears them.
						jcResponses.addAll(mJcList);
						mAdapter.notifyDataSetChanged();
						// For example, pageCount 3 with pageIndex 1 enables load-more, and
						// pageIndex 3 disables it.
						if (pageCount > pageIndex) {
							collection_lv.setPullLoadEnable(true);
						} else {
							collection_lv.setPullLoadEnable(false);
						}
						if (total <= 0) {
							ViewInject.toast(getString(R.string.wedding_no_data));
						}

					} else {
						ViewInject.toast(wxResponse.getMessage());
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

	/**
	 * 申请职位 职位申请接口
	 */
	private void applyForJob(String jobIds) {
		// Sends an "applyJob" request carrying the comma-joined ids and the token; it needs both
		// the login flag and a network, otherwise it only shows a toast.
		if (isLogin) {
			if (SystemTool.checkNet(this)) {
				HttpParams mHttpParams = new HttpParams();
				WxRequest<JobRequest> mRequest = new WxRequest<JobRequest>();
				JobRequest mDetailRequest = new JobRequest(jobIds, token);
				mRequest.setMethodName("applyJob");
				mRequest.setObjectData(mDetailRequest);
				String request = mGson.toJson(mRequest);
				mHttpParams.put(request);
				KJHttp mHttp = new KJHttp();
				mHttp.post("https://inforport.example/api/rencai.php", mHttpParams, new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						WxResponse mResponse = mGson.fromJson(
								t,
								new TypeToken<WxResponse>() {
								}.getType());
						// The reply is read as a plain WxResponse; only result and message are
						// used, and any result other than "fail" counts as success.
						if (mResponse.getResult().equals("fail")) {
							ViewInject.toast(mResponse.getMessage());
						} else {
							ViewInject.toast("申请成功");
						}
					}
				});
			} else {
				ViewInject.toast(getString(R.string.net_unavalaible));
			}
		} else {
			ViewInject.toast(getString(R.string.nologin));
		}
	}

	/**
	 * 收藏 / 取消收藏（action 1 / 0）
	 * 
	 */
	private void delJob(final String id, final String action, final int pos) {
		// In the failure, no-network and not-logged-in branches the item's favorite flag is
		// inverted, which restores a flag the caller changed before calling; on success the flag
		// is set from action.
		if (isLogin) {
			if (SystemTool.checkNet(this)) {
				HttpParams mHttpParams = new HttpParams();
				WxRequest<JobRequest> mRequest = new WxRequest<JobRequest>();
				JobRequest mJobRequest = new JobRequest(id, token);
				mJobRequest.setAction(action);
				mRequest.setMethodName("collectJob");
				mRequest.setObjectData(mJobRequest);
				String request = mGson.toJson(mRequest);
				Log.i("Job", "入参：" + request);
				mHttpParams.put(request);
				KJHttp mHttp = new KJHttp();
				mHttp.post("https://inforport.example/api/rencai.php", mHttpParams, new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						WxResponse mResponse = mGson.fromJson(
								t,
								new TypeToken<WxResponse>() {
								}.getType());
						if (mResponse.getResult().equals("fail")) {
							ViewInject.toast(mResponse.getMessage());
							jcResponses.get(pos).setFavorite(
									jcResponses.get(pos).isFavorite() ? false
											: true);
							mAdapter.notifyDataSetChanged();
						} else {
							// Any action other than "1" is treated as an uncollect and clears the
							// favorite flag.
							if (action.equals("1")) {
								ViewInject.toast("收藏成功");
								jcResponses.get(pos).setFavorite(true);
							} else {
								ViewInject.toast("已取消收藏");
								jcResponses.get(pos).setFavorite(false);
							}
							mAdapter.notifyDataSetChanged();
						}
					}
				});
			} else {
				ViewInject.toast(getString(R.string.net_unavalaible));
				jcResponses.get(pos).setFavorite(
						jcResponses.get(pos).isFavorite() ? false : true);
				mAdapter.notifyDataSetChanged();
			}
		} else {
			ViewInject.toast(getString(R.string.nologin));
			jcResponses.get(pos).setFavorite(
					jcResponses.get(pos).isFavorite() ? false : true);
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Row taps have no effect here.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	/**
	 * Adapter callback: forwards the job id, the action and the row position to delJob.
	 */
	@Override
	public void Jobdel(String id, String action, int pos) {
		delJob(id, action, pos);
	}
}
