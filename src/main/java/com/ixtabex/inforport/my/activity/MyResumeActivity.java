/*
 * Shows the signed-in user's saved résumés in a pull-to-refresh list. Each page is fetched from
 * the rencai.php service and appended to myResume, the list the adapter draws. The adapter calls
 * back through resumeCollect to save or unsave a résumé; that posts collectResume and then sets or
 * inverts the favorite flag of that row. initData reads the token and isLogin from the lyxxg_sp
 * preferences, and each request uses the token. pageIndex, total and pageCount carry paging state
 * between the refresh listener and the fetch callback.
 */
package com.ixtabex.inforport.my.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtabex.inforport.AppConfig;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.common.activity.LoginActivity;
import com.ixtabex.inforport.common.bean.ListResponse;
import com.ixtabex.inforport.common.bean.WxRequest;
import com.ixtabex.inforport.common.bean.WxResponse;
import com.ixtabex.inforport.my.adapter.MyResumeAdapter;
import com.ixtabex.inforport.my.bean.JobCollectionRequest;
import com.ixtabex.inforport.my.bean.MyResumeRespone;
import com.ixtabex.inforport.recruitment.bean.JobRequest;
import com.ixtabex.inforport.recruitment.bean.ResumeCollection;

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

/**
 * 类简述：我的简历
 */
public class MyResumeActivity extends KJActivity implements
		AdapterView.OnItemClickListener, MyResumeAdapter.ResumeCollect {

	@BindView(id = R.id.common_listview)
	private KJListView collection_lv;
	@BindView(id = R.id.title_tv)
	private TextView title_tv;
	@BindView(id = R.id.apply_btn, click = true)
	private Button apply_btn;
	@BindView(id = R.id.apply_lt, click = true)
	private LinearLayout apply_lt;

	private List<Map<String, Object>> collectionlist;
	private String title;
	private String token;
	private MyResumeAdapter mAdapter;
	/**
	 * Each request asks for pageSize rows. pageIndex is the 1-based page last requested. total
	 * (rows) and pageCount are overwritten by every successful response and decide whether more
	 * pages may be loaded.
	 */
	private int pageSize = 10;
	private int pageIndex = 1;
	private int total = 0;
	private int pageCount = 0;
	private Gson gson = new Gson();
	/**
	 * Backing list handed to MyResumeAdapter. It is changed in place and each change is followed
	 * by notifyDataSetChanged, so the adapter and this activity always share one instance.
	 */
	private ArrayList<MyResumeRespone> myResume = new ArrayList<MyResumeRespone>();
	private Gson mGson = new Gson();
	/**
	 * Static, so it is shared by every instance of this activity. initData overwrites it from
	 * preferences, and collectJob and applyForJob check it before building a request.
	 */
	public static boolean isLogin = false;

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
		apply_lt.setVisibility(View.GONE);
		// The adapter gets this activity as its ResumeCollect, which routes favorite taps to
		// resumeCollect.
		mAdapter = new MyResumeAdapter(aty, myResume, this);
		collection_lv.setAdapter(mAdapter);
		collection_lv.setOnItemClickListener(this);
		// Load-more starts off. The fetch callback turns it on only when the server reports more
		// pages than pageIndex.
		collection_lv.setPullLoadEnable(false);
		collection_lv.setPullRefreshEnable(true);
		collection_lv.setOnRefreshListener(new KJRefreshListener() {

			@Override
			public void onRefresh() {
				// The indicator is stopped at once, not when the reply arrives. Clearing the list
				// and resetting pageIndex to 1 before fetching makes the new first page replace
				// the old rows instead of being appended after them.
				collection_lv.stopRefreshData();
				myResume.clear();
				pageIndex = 1;
				mAdapter.notifyDataSetChanged();
				getCollectionList();
			}

			@Override
			public void onLoadMore() {
				// Loads only while rows remain beyond the pages already requested. With total 25
				// and pageSize 10: at pageIndex 2, 25 > 20 loads page 3; at pageIndex 3, 25 > 30
				// fails and nothing happens.
				if (total > (pageSize * pageIndex)) {
					collection_lv.stopRefreshData();
					pageIndex = pageIndex + 1;
					getCollectionList();
				}
			}
		});
	}

	/**
	 * 获取收藏的简历列表
	 */
	private void getCollectionList() {
		// Without a network only a toast is shown; the list and paging state stay as they are.
		if (SystemTool.checkNet(aty)) {
			HttpParams kjStringParams = new HttpParams();
			WxRequest<JobCollectionRequest> wxRequest = new WxRequest<JobCollectionRequest>();
			JobCollectionRequest jcRequest = new JobCollectionRequest();
			jcRequest.setToken(token);
			// Paging values are sent as strings, e.g. "1" and "10".
			jcRequest.setPageIndex(pageIndex + "");
			jcRequest.setPageSize(pageSize + "");
			wxRequest.setObjectData(jcRequest);
			wxRequest.setMethodName("getCollectResumeList");
			String request = gson.toJson(wxRequest);
			// The whole request travels as one JSON string: the method name getCollectResumeList
			// plus token, pageIndex and pageSize inside objectData.
			kjStringParams.put(request);
			Log.i("request", "request" + request);
			KJHttp kjHttp = new KJHttp();
			kjHttp.post("https://service.example/api/rencai.php", kjStringParams, new HttpCallBack() {

				@Override
				public void onSuccess(String json) {
					Log.i("Responses", "Responses" + json);
					WxResponse<ListResponse<MyResumeRespone>> wxResponse = gson
							.fromJson(
									json,
									new TypeToken<WxResponse<ListResponse<MyResumeRespone>>>() {
									}.getType());
					// A "fail" result or a missing objectData only shows the server's message; the
					// list and the paging fields keep their previous values.
					if (wxResponse.getResult().equals("fail")
							|| wxResponse.getObjectData() == null) {
						ViewInject.toast(wxResponse.getMessage());
					} else {
						String rowsCount = wxResponse.getObjectData()
								.getRowsCount();
						String totalPage = wxResponse.getObjectData()
								.getPageCount();
						// rowsCount and pageCount arrive as strings and are parsed here; a
						// non-numeric value makes Integer.valueOf throw NumberFormatException
						// inside the callback.
						total = Integer.valueOf(rowsCount);
						pageCount = Integer.valueOf(totalPage);
						Log.i("myResume", myResume.toString());
						ArrayList<MyResumeRespone> mResumeList = wxResponse
								.getObjectData().getDataList();
						// Appends rather than replaces, so pages accumulate until a refresh clears
						// the list.
						myResume.addAll(mResumeList);
						mAdapter.notifyDataSetChanged();
						// With pageCount 3, load-more stays on after pages 1 and 2 and is switched
						// off once page 3 (3 > 3 false) has loaded.
						if (pageCount > pageIndex) {
							collection_lv.setPullLoadEnable(true);
						} else {
							collection_lv.setPullLoadEnable(false);
						}
						// Zero rows still clears nothing; the user only gets the no-data toast.
						if (total <= 0)
							ViewInject.toast(getString(R.string.wedding_no_data));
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * 申请指定的职位的请求方法
	 * 
	 * @param jobIds
	 */
	private void applyForJob(final String jobIds) {
		// Login is checked before network, so a logged-out user sees the login toast even when
		// offline.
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
				mHttp.post("https://service.example/api/rencai.php", mHttpParams, new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						WxResponse mResponse = mGson.fromJson(t,
								new TypeToken<WxResponse>() {
								}.getType());
						// The reply is read as a raw WxResponse; only result and message are used.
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
	 * 收藏或取消收藏简历
	 * 
	 * @param resumeId
	 *            收藏对象ID
	 * @param favor
	 *            1为收藏，其他为取消收藏
	 */
	private void collectJob(final String resumeId, final String favor,
			final int pos) {
		// pos must be a valid index into myResume, because every branch, including the failure
		// branches, reads or writes myResume.get(pos).
		if (isLogin) {
			if (SystemTool.checkNet(this)) {
				HttpParams mHttpParams = new HttpParams();
				WxRequest<ResumeCollection> mRequest = new WxRequest<ResumeCollection>();
				ResumeCollection resumeCollection = new ResumeCollection(
						resumeId, token);
				resumeCollection.setAction(favor);
				mRequest.setMethodName("collectResume");
				mRequest.setObjectData(resumeCollection);
				String request = mGson.toJson(mRequest);
				Log.i("request", "入参：" + request);
				mHttpParams.put(request);
				KJHttp mHttp = new KJHttp();
				mHttp.post("https://service.example/api/rencai.php", mHttpParams, new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						WxResponse mResponse = mGson.fromJson(t,
								new TypeToken<WxResponse>() {
								}.getType());
						if (mResponse.getResult().equals("fail")) {
							// On a "fail" result the row's favorite flag is inverted with no
							// toast, and the adapter is refreshed.
							boolean isFavorite = myResume.get(pos)
									.isFavorite();
							myResume.get(pos)
									.setFavorite(
											isFavorite ? false
													: true);
							mAdapter.notifyDataSetChanged();
						} else {
							// favor "1" means save and sets the flag true; any other value means
							// unsave and sets it false.
							if (favor.equals("1")) {
								ViewInject.toast("收藏成功");
								myResume.get(pos).setFavorite(true);
							} else {
								ViewInject.toast("已取消收藏");
								myResume.get(pos).setFavorite(false);
							}
							mAdapter.notifyDataSetChanged();
						}
					}
				});
			} else {
				// Offline, no request is sent; the row's flag is inverted and the adapter redrawn.
				ViewInject.toast(getString(R.string.net_unavalaible));
				boolean isFavorite = myResume.get(pos)
						.isFavorite();
				myResume.get(pos)
						.setFavorite(
								isFavorite ? false
										: true);
				mAdapter.notifyDataSetChanged();
			}
		} else {
			ViewInject.toast(getString(R.string.nologin));
			// Without a login the row's flag is inverted and no request is sent. The shared
			// AppConfig.FROM_WHICH is then set before LoginActivity is started.
			boolean isFavorite = myResume.get(pos)
					.isFavorite();
			myResume.get(pos)
					.setFavorite(
							isFavorite ? false
									: true);
			mAdapter.notifyDataSetChanged();
			AppConfig.FROM_WHICH = 19;
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void resumeCollect(String id, String action, int pos) {
		// Adapter callback entry point; id, action ("1" or otherwise) and pos go straight to
		// collectJob.
		collectJob(id, action, pos);
	}
}
