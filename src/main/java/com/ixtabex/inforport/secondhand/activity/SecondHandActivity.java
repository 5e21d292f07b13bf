/*
 * Lists all flea-market posts, page by page, in a pull-to-refresh list, and opens either login or
 * the compose screen from the write button. initData loads the login flag and token from
 * preferences into public static fields and requests page one. Each successful fetch appends rows
 * to the adapter's list and sets whether load-more is enabled from the server's page count. When a
 * child activity returns RESULT_OK, the list is cleared and reloaded from page one.
 */
package com.ixtabex.inforport.secondhand.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtabex.inforport.AppConfig;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.common.activity.LoginActivity;
import com.ixtabex.inforport.common.bean.ListResponse;
import com.ixtabex.inforport.common.bean.WxRequest;
import com.ixtabex.inforport.common.bean.WxResponse;
import com.ixtabex.inforport.secondhand.adapter.FleaAdapter;
import com.ixtabex.inforport.secondhand.bean.FleaRequest;
import com.ixtabex.inforport.secondhand.bean.FleaResponse;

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
 * 跳蚤界面
 */
public class SecondHandActivity extends KJActivity {

	@BindView(id = R.id.flea_list)
	private KJListView mFleaListView;
	@BindView(id = R.id.write_lt, click = true)
	private LinearLayout write_lt;
	private FleaAdapter mAdapter;
	/**
	 * Static, so other classes can read it; it is refreshed from preferences in each initData and
	 * decides what the write button does.
	 */
	public static boolean isLogin = false;
	private Gson gson = new Gson();
	/**
	 * Read from preferences but not used by this class's list request, which sends an empty token.
	 */
	public static String token;
	private int pageSize = 10;
	private int pageIndex = 1;
	private int total = 0;
	private int pageCount = 0;
	private ArrayList<FleaResponse> fleaResponse = new ArrayList<FleaResponse>();

	@Override
	public void setRootView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tiaozao);
	}

	@Override
	public void initData() {
		super.initData();
		token = PreferenceHelper.readString(this.aty, "lyxxg_sp", "token");
		isLogin = PreferenceHelper.readBoolean(this.aty, "lyxxg_sp", "isLogin");
		getFleaList();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		mAdapter = new FleaAdapter(this.aty, fleaResponse);
		mFleaListView.setAdapter(mAdapter);
		mFleaListView.setHeaderDividersEnabled(false);
		// Load-more stays off until a response reports more than one page.
		mFleaListView.setPullLoadEnable(false);
		mFleaListView.setPullRefreshEnable(true);
		mFleaListView.setNormalText(getString(R.string.listview_normal));
		mFleaListView.setReady(getString(R.string.listview_loading));
		mFleaListView.setRefreshingText(getString(R.string.listview_loading));
		mFleaListView.setOnRefreshListener(new KJRefreshListener() {
			@Override
			public void onRefresh() {
				mFleaListView.stopRefreshData();
				// The list is cleared and pageIndex reset before fetching, so page one replaces
				// the old rows.
				fleaResponse.clear();
				pageIndex = 1;
				mAdapter.notifyDataSetChanged();
				getFleaList();
			}

			@Override
			public void onLoadMore() {
				// With total 12 and pageIndex 1, 12 > 10 loads page 2; after that, 12 > 20 fails
				// and no more pages are requested.
				if (total > pageSize * pageIndex) {
					mFleaListView.stopRefreshData();
					pageIndex++;
					getFleaList();
				}
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.write_lt:
			// When the user is not logged in, FROM_WHICH is set to FROM_FLEA before LoginActivity
			// opens, marking this screen as where the login came from.
			if (!isLogin) {
				ViewInject.toast("未登录，请先登录！");
				AppConfig.FROM_WHICH = AppConfig.FROM_FLEA;
				Intent intent = new Intent();
				intent.setClass(aty, LoginActivity.class);
				startActivity(intent);
			} else {
				// Clears the saved "content" preference so the compose screen opens empty, then
				// waits for its result under request code 1.
				PreferenceHelper.write(this.aty, "lyxxg_sp", "content", "");
				Intent intent = new Intent();
				intent.setClass(aty, WriteMessageActivity.class);
				startActivityForResult(intent, 1);
			}
			break;
		default:
			break;
		}
	}

	private void getFleaList() {
		if (SystemTool.checkNet(this.aty)) {
			HttpParams params = new HttpParams();
			WxRequest<FleaRequest> wxRequest = new WxRequest<FleaRequest>();
			FleaRequest fleaRequest = new FleaRequest();
			// An empty token requests the list without tying it to the stored user token.
			fleaRequest.setToken("");
			fleaRequest.setPageIndex(String.valueOf(pageIndex));
			fleaRequest.setPageSize(String.valueOf(pageSize));
			wxRequest.setObjectData(fleaRequest);
			wxRequest.setMethodName("getFlealist");
			String request = gson.toJson(wxRequest);
			params.put(request);
			Log.i("request", "request" + request);
			KJHttp kjHttp = new KJHttp();
			kjHttp.post("https://app.example/api/tiaozaojie_list.php", params,
					new HttpCallBack() {
						@Override
						public void onSuccess(String obj) {
							Log.i("fleaRequest", "fleaRequest" + obj);
							WxResponse<ListResponse<FleaResponse>> response = gson
									.fromJson(
											obj,
											new TypeToken<WxResponse<ListResponse<FleaResponse>>>() {
											}.getType());
							// A "fail" result or missing payload only shows the server message;
							// the list and paging state are left as they were.
							if (response.getResult().equals("fail")
									|| response.getObjectData() == null) {
								ViewInject.toast(response.getMessage());
								return;
							}
							Log.i("flea", fleaResponse.toString());
							ArrayList<FleaResponse> mFleaList = response
									.getObjectData().getDataList();
							String totalCount = response.getObjectData()
									.getRowsCount();
							String totalPage = response.getObjectData()
									.getPageCount();
							// Integer.valueOf throws NumberFormatException if either count is not
							// numeric.
							total = Integer.valueOf(totalCount);
							pageCount = Integer.valueOf(totalPage);
							fleaResponse.addAll(mFleaList);
							mAdapter.notifyDataSetChanged();
							// With pageCount 2, page 1 turns load-more on and page 2 turns it off.
							if (pageCount > pageIndex) {
								mFleaListView.setPullLoadEnable(true);
							} else {
								mFleaListView.setPullLoadEnable(false);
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

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is checked, so any child that returns RESULT_OK causes a full reload
		// from page one, whatever its request code.
		switch (resultCode) {
		case RESULT_OK:
			fleaResponse.clear();
			pageIndex = 1;
			mAdapter.notifyDataSetChanged();
			getFleaList();
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
