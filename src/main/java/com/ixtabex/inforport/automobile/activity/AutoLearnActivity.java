/*
 * Shows a paged list of driving schools and lets the user enroll in one through the adapter's
 * IEnroll callback. getLearnList posts a page request built from pageIndex and pageSize and
 * appends each returned page to mLearns, which backs the adapter. Pull-to-refresh resets to page 1
 * and clears the list before fetching, while load-more fetches the next page only while rowsCount
 * shows more rows remain. Tapping a row opens NewsDetailActivity with that school's URL, image and
 * name.
 */
package com.ixtabex.inforport.automobile.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtabex.inforport.AppConfig;
import com.ixtabex.inforport.InforPortApplication;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.automobile.adapter.LearnAdapter;
import com.ixtabex.inforport.automobile.bean.AutoLearn;
import com.ixtabex.inforport.common.activity.LoginActivity;
import com.ixtabex.inforport.common.activity.NewsDetailActivity;
import com.ixtabex.inforport.common.bean.Enroll;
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

/**
 * 
 * AutoLearnActivity 驾车学校列表
 * 
 */
public class AutoLearnActivity extends KJActivity implements LearnAdapter.IEnroll {

	@BindView(id = R.id.learnLv)
	private KJListView mListView;
	private LearnAdapter mAdapter;
	/**
	 * Handed to the adapter as its data, so adding or clearing here followed by
	 * notifyDataSetChanged is how the visible list changes.
	 */
	private ArrayList<AutoLearn> mLearns = new ArrayList<AutoLearn>();
	private Gson mGson = new Gson();
	private int pageIndex = 1;// 当前页面
	private int pageSize = 10;// 页面显示数据条数
	/**
	 * Set from each successful reply; onLoadMore compares it with pageIndex * pageSize to decide
	 * whether another page exists.
	 */
	private int rowsCount = 0;// 总数据条数
	private int pageCount = 0;// 总页数
	public static boolean isLogin = false;
	private String token;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_amlearn);
	}

	@Override
	public void initData() {
		super.initData();
		isLogin = InforPortApplication.getInstance().isLogin();
		token = InforPortApplication.getInstance().getToken();
		mAdapter = new LearnAdapter(this, mLearns,this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(AutoLearnActivity.this,NewsDetailActivity.class);
				// The row position is reduced by one before indexing mLearns, so list position 1
				// maps to the first school and position 0 is not a data row.
				intent.putExtra("url", mLearns.get(position-1).getSchoolUrl());
				intent.putExtra("title", "驾校详情");
				intent.putExtra("img", mLearns.get(position-1).getSchoolImg());
				intent.putExtra("content",mLearns.get(position-1).getSchoolName());
				startActivity(intent);
			}
		});		
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setOnRefreshListener(new KJRefreshListener() {

			@Override
			public void onRefresh() {
				// The refresh indicator stops at once, before the request returns; clearing
				// mLearns first keeps the reply's addAll from appending to the old rows.
				mListView.stopRefreshData();
				pageIndex = 1;
				mLearns.clear();
				mAdapter.notifyDataSetChanged();
				getLearnList();
			}

			@Override
			public void onLoadMore() {
				// Example with 25 rows and page size 10: after page 1, 25 > 10 loads page 2; after
				// page 2, 25 > 20 loads page 3; after page 3, 25 > 30 is false and load-more just
				// stops.
				if (rowsCount > pageIndex * pageSize) {
					mListView.stopRefreshData();
					pageIndex++;
					getLearnList();
				} else {
					mListView.stopLoadMore();
				}
			}
		});

		getLearnList();
	}

	/**
	 * 
	 * 
	 * 获取驾校列表
	 * 
	 */
	private void getLearnList() {
		if (SystemTool.checkNet(this)) {
			HttpParams mHttpParams = new HttpParams();
			WxRequest<ListBaseRequset> mWxRequest = new WxRequest<ListBaseRequset>();

			ListBaseRequset mBaseRequset = new ListBaseRequset();
			// Page index and size travel as strings inside the list request object.
			mBaseRequset.setPageIndex(this.pageIndex + "");
			mBaseRequset.setPageSize(this.pageSize + "");

			mWxRequest.setMethodName("getDrivingSchool");
			mWxRequest.setObjectData(mBaseRequset);
			String request = mGson.toJson(mWxRequest);
			Log.i("Learn", "入参：" + request);
			mHttpParams.put(request);
			KJHttp mHttp = new KJHttp();
			mHttp.post("https://hi.portal-backend.example/api/qiche.php", mHttpParams, new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					Log.i("Learn", "出参：" + t);
					WxResponse<ListResponse<AutoLearn>> mWxResponse = mGson.fromJson(t,
							new TypeToken<WxResponse<ListResponse<AutoLearn>>>() {
							}.getType());
					if (mWxResponse.getResult().equals("fail")) {
						ViewInject.toast(mWxResponse.getMessage());
					} else {
						// The counts arrive as strings and are parsed with Integer.valueOf; each
						// new page is appended after the earlier ones rather than replacing them.
						rowsCount = Integer.valueOf(mWxResponse.getObjectData().getRowsCount());
						pageCount = Integer.valueOf(mWxResponse.getObjectData().getPageCount());
						mLearns.addAll(mWxResponse.getObjectData().getDataList());
						mAdapter.notifyDataSetChanged();
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
				}
			});
		} else {
			ViewInject.toast(this.getString(R.string.net_unavalaible));
		}

	}

	/**
	 * Called by the adapter with a school id. It applies the same login and network checks as the
	 * group-purchase screen, but the enroll envelope carries the type "jiaxiao", and a logged-out
	 * user is sent to login with FROM_LEARN recorded.
	 */
	@Override
	public void enroll(String id) {
		if (isLogin) {
			if (SystemTool.checkNet(this)) {
				HttpParams mHttpParams = new HttpParams();
				WxRequest<Enroll> mWxRequest = new WxRequest<Enroll>();

				Enroll mEnroll = new Enroll();
				mEnroll.setToken(InforPortApplication.getInstance().getToken());
				mEnroll.setType("jiaxiao");
				mEnroll.setMatterId(id);
				mWxRequest.setMethodName("enroll");
				mWxRequest.setObjectData(mEnroll);

				String request = mGson.toJson(mWxRequest);
				mHttpParams.put(request);
				KJHttp mHttp = new KJHttp();
				mHttp.post("https://hi.portal-backend.example/api/common.php",mHttpParams,new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						WxResponse mResponse = mGson.fromJson(t, new TypeToken<WxResponse>() {
						}.getType());
						if (mResponse.getResult().equals("fail")) {
							ViewInject.toast(mResponse.getMessage());
						} else {
							ViewInject.toast(getString(R.string.enroll_success));
						}
					}
				});
			} else {
				ViewInject.toast(AutoLearnActivity.this.getString(R.string.net_unavalaible));
			}
		} else {
			ViewInject.toast(AutoLearnActivity.this.getString(R.string.nologin));
			AppConfig.FROM_WHICH = AppConfig.FROM_LEARN;
			Intent intent = new Intent(AutoLearnActivity.this, LoginActivity.class);
			startActivity(intent);
		}
	}
}
