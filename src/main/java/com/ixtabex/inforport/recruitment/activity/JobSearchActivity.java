/*
 * Shows a searchable, paged list of jobs that can be filtered by category, district, salary and
 * publish time, and lets the user apply for the jobs they select or mark one as a favorite. Each
 * server call posts a JSON-encoded WxRequest to one endpoint, naming a method: getCategory,
 * getJobslist, applyJob or collectJob. The reply is parsed as a WxResponse, whose result "fail"
 * marks an error. Refresh, search and every filter choice reset pageIndex to 1 and clear mJobs
 * before calling getJobs, which appends the returned page. The filters and the login token live in
 * fields, so each request sends the current combination.
 */
package com.ixtabex.inforport.recruitment.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtabex.inforport.AppConfig;
import com.ixtabex.inforport.Constants;
import com.ixtabex.inforport.InforPortApplication;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.common.activity.LoginActivity;
import com.ixtabex.inforport.common.bean.ListResponse;
import com.ixtabex.inforport.common.bean.WxRequest;
import com.ixtabex.inforport.common.bean.WxResponse;
import com.ixtabex.inforport.house.adapter.ConditionsAdapter;
import com.ixtabex.inforport.house.bean.Conditions;
import com.ixtabex.inforport.recruitment.adapter.JobAdapter;
import com.ixtabex.inforport.recruitment.adapter.JobCatAdapter;
import com.ixtabex.inforport.recruitment.bean.Job;
import com.ixtabex.inforport.recruitment.bean.JobCat;
import com.ixtabex.inforport.recruitment.bean.JobListRequest;
import com.ixtabex.inforport.recruitment.bean.JobRequest;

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

// 职位搜索界面
public class JobSearchActivity extends KJActivity implements JobAdapter.JobCollectImpl {

	@BindView(id = R.id.searchEt)
	private EditText mSearchEt;
	@BindView(id = R.id.tabLayout)
	private LinearLayout mTabLayout;
	@BindView(click = true, id = R.id.typeLayout)
	private LinearLayout mTypeLayout;
	@BindView(id = R.id.typeTv)
	private TextView mTypeTv;
	@BindView(click = true, id = R.id.districtLayout)
	private LinearLayout mDistrictLayout;
	@BindView(id = R.id.districtTv)
	private TextView mDistrictTv;
	@BindView(click = true, id = R.id.salaryLayout)
	private LinearLayout mSalaryLayout;
	@BindView(id = R.id.salaryTv)
	private TextView mSalaryTv;
	@BindView(click = true, id = R.id.publishTimeLayout)
	private LinearLayout mPubTimeLayout;
	@BindView(id = R.id.publishTimeTv)
	private TextView mPubTimeTv;
	@BindView(id = R.id.jobLv)
	private KJListView mListView;
	@BindView(click = true, id = R.id.applyForBtn)
	private Button mApplyForBtn;
	@BindView(click = true, id = R.id.searchIv)
	private ImageView mSearchIv;
	private JobAdapter mAdapter;
	/**
	 * Backing list shared with JobAdapter by reference, so every change here is followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<Job> mJobs = new ArrayList<Job>();

	/**
	 * Stays null until getCategory succeeds; widgetClick shows no category popup while it is null
	 * or empty.
	 */
	private ArrayList<JobCat> mJobCats;
	private ArrayList<Conditions> mDistricts;
	private ArrayList<Conditions> mSalaries;
	private ArrayList<Conditions> mPubTimes;

	/**
	 * One popup reference serves both popup kinds; each show call replaces it, and the item and
	 * touch handlers dismiss whichever is current.
	 */
	private PopupWindow mConditionsPopupWindow;

	/**
	 * One-based page number sent with each list request; only onLoadMore increments it, and every
	 * new search resets it to 1.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	/**
	 * Both counts come from the last list response; rowsCount gates onLoadMore and pageCount
	 * decides whether pull-to-load stays enabled.
	 */
	private int rowsCount = 0;
	private int pageCount = 0;
	private Gson mGson;
	/**
	 * Filter values are null until the user picks one and are sent as they are; key is re-read
	 * from the search box on every getJobs call.
	 */
	private String key, type, district, salary, pubTime, token; 
	/**
	 * Static, refreshed in onResume, so a return from LoginActivity updates it before the next
	 * apply or favorite action.
	 */
	public static boolean isLogin;

	/**
	 * Records which tab opened the list popup: 1 category, 2 district, 3 publish time, 4 salary;
	 * showConsPop's switch reads it.
	 */
	private int categoryType;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_job_search);
	}

	@Override
	public void initData() {
		super.initData();
		// mGson must exist before getCategory runs, because that method serializes with it right
		// away.
		mGson = new Gson();
		token = ((InforPortApplication) getApplication()).getToken();
		getCategory();
		mDistricts = Constants.getRDistricts();
		mSalaries = Constants.getSalaries();
		mPubTimes = Constants.getPubTimes();
		mAdapter = new JobAdapter(this, mJobs, this);
		mListView.setAdapter(mAdapter);
		// Pull-to-load stays off until a response shows more pages than the current pageIndex.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setOnRefreshListener(new KJRefreshListener() {
			@Override
			public void onRefresh() {
				/**
				 * 下拉刷新调用的函数
				 */
				mListView.stopRefreshData();
				// A refresh rebuilds the list from page 1, so the old rows are dropped first to
				// keep pages from being appended twice.
				pageIndex = 1;
				mJobs.clear();
				mAdapter.notifyDataSetChanged();
				getJobs();
			}

			@Override
			public void onLoadMore() {
				/**
				 * 上拉加载更多调用的函数
				 */
				if (rowsCount > pageIndex * pageSize) {
					mListView.stopRefreshData();
					pageIndex++;
					getJobs();
				}
			}
		});
		getJobs();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The token and login state can change while another screen is open, so both are re-read
		// each time the activity resumes.
		token = ((InforPortApplication) getApplication()).getToken();		
		isLogin = ((InforPortApplication) getApplication()).isLogin();
	}
	

	/**
	 * Fetches job categories into mJobCats for the category popup; when the result is "fail",
	 * mJobCats is left unchanged.
	 */
	private void getCategory() {
		if (SystemTool.checkNet(this)) {
			HttpParams mHttpParams = new HttpParams();
			WxRequest mWxRequest = new WxRequest();
			mWxRequest.setMethodName("getCategory");
			String request = mGson.toJson(mWxRequest);
			mHttpParams.put(request);
			Log.i("Job", "入参：" + request);
			KJHttp mHttp = new KJHttp();
			mHttp.post("https://jobs.example/api/rencai.php", mHttpParams, new HttpCallBack() {
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					Log.i("Job", "出参：" + content);
					WxResponse<ListResponse<JobCat>> mWxResponse = mGson
							.fromJson(
									content,
									new TypeToken<WxResponse<ListResponse<JobCat>>>() {
									}.getType());
					if (!mWxResponse.getResult().equals("fail")) {
						mJobCats = mWxResponse.getObjectData().getDataList();
						Log.i("Job", "cats:" + mJobCats.toString());
					}
				}
			});
		}
	}

	/**
	 * Requests page pageIndex with the current keyword, filters and token, then appends the
	 * returned jobs to mJobs without clearing it; callers clear it first when starting over.
	 */
	private void getJobs() {
		key = mSearchEt.getText().toString();
		if (SystemTool.checkNet(this)) {
			HttpParams mHttpParams = new HttpParams();
			WxRequest<JobListRequest> mWxRequest = new WxRequest<JobListRequest>();
			JobListRequest mJobListRequest = new JobListRequest(key, district,
					type, pubTime, salary);
			mJobListRequest.setToken(token);
			mJobListRequest.setPageIndex(pageIndex + "");
			mJobListRequest.setPageSize(pageSize + "");
			mWxRequest.setMethodName("getJobslist");
			mWxRequest.setObjectData(mJobListRequest);
			// Collapses each doubled backslash in the serialized JSON into a single one before
			// posting.
			String request = mGson.toJson(mWxRequest).replace("\\\\", "\\");
			mHttpParams.put(request);
			KJHttp mHttp = new KJHttp();
			mHttp.post("https://jobs.example/api/rencai.php", mHttpParams, new HttpCallBack() {
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					Log.i("Job", "出参：" + content);
					WxResponse<ListResponse<Job>> mWxResponse = mGson
							.fromJson(
									content,
									new TypeToken<WxResponse<ListResponse<Job>>>() {
									}.getType());
					if (!mWxResponse.getResult().equals("fail")
							&& mWxResponse.getObjectData() != null) {
						// The counts arrive as strings and are parsed with Integer.valueOf, which
						// throws NumberFormatException if one is not numeric.
						rowsCount = Integer.valueOf(mWxResponse
								.getObjectData().getRowsCount());
						pageCount = Integer.valueOf(mWxResponse
								.getObjectData().getPageCount());
						ArrayList<Job> mTempJobs = mWxResponse
								.getObjectData().getDataList();
						if (mTempJobs != null) {
							mJobs.addAll(mTempJobs);
							mAdapter.notifyDataSetChanged();
						}
						// Enables pull-to-load only when more pages exist; on page 3 of 3 it is
						// turned off.
						if (pageCount > pageIndex) {
							mListView.setPullLoadEnable(true);
						} else {
							mListView.setPullLoadEnable(false);
						}
					} else {
						ViewInject.toast(mWxResponse.getMessage());
					}
				}

			});
		} else {
			ViewInject.toast(getString(R.string.net_unavalaible));
		}
	}

	/**
	 * jobIds is a comma-joined list of job ids; the request is sent only when logged in and
	 * online, otherwise the user is told and, if logged out, sent to LoginActivity.
	 */
	private void applyForJob(String jobIds) {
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
				mHttp.post("https://jobs.example/api/rencai.php", mHttpParams, new HttpCallBack() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						WxResponse mResponse = mGson.fromJson(content,
								new TypeToken<WxResponse>() {
								}.getType());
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
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Sends a favorite change for the job at pos, where action "1" adds it and any other value
	 * removes it; on success the flag is set to match the action.
	 */
	private void collectJob(String id, final String action, final int pos) {
		if (isLogin) {
			if (SystemTool.checkNet(this)) {
				HttpParams mHttpParams = new HttpParams();
				WxRequest<JobRequest> mRequest = new WxRequest<JobRequest>();
				JobRequest mJobRequest = new JobRequest(id, token);
				mJobRequest.setAction(action);
				mRequest.setMethodName("collectJob");
				mRequest.setObjectData(mJobRequest);
				String request = mGson.toJson(mRequest);
				mHttpParams.put(request);
				KJHttp mHttp = new KJHttp();
				mHttp.post("https://jobs.example/api/rencai.php", mHttpParams, new HttpCallBack() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						WxResponse mResponse = mGson.fromJson(content,
								new TypeToken<WxResponse>() {
								}.getType());
						if (mResponse.getResult().equals("fail")) {
							ViewInject.toast(mResponse.getMessage());
							// On a "fail" result the flag at pos is flipped: 1 becomes 0, and any
							// other value becomes 1.
							int isFavorit = mJobs.get(pos).isFavorite();
							mJobs.get(pos).setFavorite(isFavorit == 1 ? 0 : 1);
							mAdapter.notifyDataSetChanged();
						} else {
							if (action.equals("1")) {
								ViewInject.toast("收藏成功");
								mJobs.get(pos).setFavorite(1);
							} else {
								ViewInject.toast("已取消收藏");
								mJobs.get(pos).setFavorite(0);
							}
							mAdapter.notifyDataSetChanged();
						}
					}
				});
			} else {
				ViewInject.toast(getString(R.string.net_unavalaible));
				// Offline, the same flip is applied locally and no request is sent.
				int isFavorit = mJobs.get(pos).isFavorite();
				mJobs.get(pos).setFavorite(isFavorit == 1 ? 0 : 1);
				mAdapter.notifyDataSetChanged();
			}
		} else {
			ViewInject.toast(getString(R.string.nologin));
			int isFavorit = mJobs.get(pos).isFavorite();
			mJobs.get(pos).setFavorite(isFavorit == 1 ? 0 : 1);
			mAdapter.notifyDataSetChanged();
			// Records the origin of the login trip in the shared AppConfig.FROM_WHICH before
			// LoginActivity starts.
			AppConfig.FROM_WHICH = AppConfig.FROM_JOB_APPLY;
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
		}
	}

	private void showTypeListPop(final ArrayList<JobCat> mList) {
		View mView = getLayoutInflater().inflate(R.layout.popup_conditions_gv,
				null);
		LinearLayout mLayout = (LinearLayout) mView
				.findViewById(R.id.conditionsLayout);
		// Touching the full-screen popup's root layout dismisses it; returning false leaves the
		// event unconsumed.
		mLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mConditionsPopupWindow != null) {
					mConditionsPopupWindow.dismiss();
				}
				return false;
			}
		});
		GridView mGridView = (GridView) mView.findViewById(R.id.regionGv);
		mGridView.setAdapter(new JobCatAdapter(this, mList));
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mTypeTv.setText(mList.get(position).getCatName());
				// Choosing a category stores its id as the type filter and restarts the search
				// from page 1 with a cleared list.
				type = mList.get(position).getCatId();
				mJobs.clear();
				mAdapter.notifyDataSetChanged();
				pageIndex = 1;
				mConditionsPopupWindow.dismiss();
				// Pull-to-load is turned off until the new first page reports whether more pages
				// exist.
				mListView.setPullLoadEnable(false);
				getJobs();
			}
		});
		mConditionsPopupWindow = new PopupWindow(mView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mConditionsPopupWindow.setFocusable(true);
		// The popup is given a background drawable along with outside-touch dismissal, and it
		// opens below the filter tab bar.
		mConditionsPopupWindow.setBackgroundDrawable(new ColorDrawable());
		mConditionsPopupWindow.setOutsideTouchable(true);
		mConditionsPopupWindow.showAsDropDown(mTabLayout);
	}

	/**
	 * Shared list popup for the district, salary and publish-time filters; the chosen item's name
	 * labels the matching tab and its id becomes the filter value.
	 */
	private void showConsPop(final ArrayList<Conditions> mList) {
		View mView = getLayoutInflater().inflate(R.layout.popup_conditions_lv,
				null);
		LinearLayout mLayout = (LinearLayout) mView
				.findViewById(R.id.conditionsLayout);
		mLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mConditionsPopupWindow != null) {
					mConditionsPopupWindow.dismiss();
				}
				return false;
			}
		});
		ListView mListView = (ListView) mView.findViewById(R.id.regionLv);
		mListView.setAdapter(new ConditionsAdapter(mList, this));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 2: 区域, 3: 发布时间, 4: 薪资
				switch (categoryType) {
				case 2:
					mDistrictTv.setText(mList.get(position).getName());
					district = mList.get(position).getId();
					break;
				case 4:
					mSalaryTv.setText(mList.get(position).getName());
					salary = mList.get(position).getId();
					break;
				case 3:
					mPubTimeTv.setText(mList.get(position).getName());
					pubTime = mList.get(position).getId();
					break;
				}
				mJobs.clear();
				mAdapter.notifyDataSetChanged();
				pageIndex = 1;
				mConditionsPopupWindow.dismiss();
				getJobs();
			}
		});
		mConditionsPopupWindow = new PopupWindow(mView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mConditionsPopupWindow.setFocusable(true);
		mConditionsPopupWindow.setBackgroundDrawable(new ColorDrawable());
		mConditionsPopupWindow.setOutsideTouchable(true);
		mConditionsPopupWindow.showAsDropDown(mTabLayout);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.typeLayout:
			categoryType = 1;
			if (mJobCats != null && mJobCats.size() > 0) {
				showTypeListPop(mJobCats);
			}
			break;
		case R.id.districtLayout:
			categoryType = 2;
			showConsPop(mDistricts);
			break;
		case R.id.salaryLayout:
			categoryType = 4;
			showConsPop(mSalaries);
			break;
		case R.id.publishTimeLayout:
			categoryType = 3;
			showConsPop(mPubTimes);
			break;
		case R.id.applyForBtn:
			// Builds a comma-separated id list from the selected jobs; selecting jobs 12 and 15
			// gives "12,15," and the trailing comma is cut to "12,15" before applyForJob.
			String jobIds = "";
			for (int i = 0; i < mJobs.size(); i++) {
				if (mJobs.get(i).isSelected()) {
					jobIds += (mJobs.get(i).getJobId() + ",");
				}
			}
			// An empty string means no job is selected, so the user is only told and no request is
			// made.
			if (!jobIds.equals("")) {
				if (!isLogin) {
					ViewInject.toast("未登录，请先登录！");
					AppConfig.FROM_WHICH = AppConfig.FROM_JOB_APPLY;
					Intent intent = new Intent();
					intent.setClass(this, LoginActivity.class);
					startActivity(intent);
				} else {
					jobIds = jobIds.substring(0, jobIds.length() - 1);
					Log.i("JobIds", jobIds);
					applyForJob(jobIds);
				}

			} else {
				ViewInject.toast("您没有选中任何职位");
			}
			break;
		case R.id.searchIv:
			// Searching restarts at page 1 with the current search-box text and the filters
			// already set.
			pageIndex = 1;
			mJobs.clear();
			mAdapter.notifyDataSetChanged();
			getJobs();
			break;
		}
	}

	@Override
	public void jobCollect(String id, String action, int pos) {
		collectJob(id, action, pos);
	}

}
