/*
 * Lists interview invitations in a list that reloads on pull and loads more pages. initData reads
 * the title from the intent and the token and type from the "lyxxg_sp" preferences, then fetches
 * page 1. initWidget binds the adapter that matches the type. When type is present and not "0",
 * EnterpriseResponse rows are shown; otherwise PersonalInvitationResponse rows are shown. Both
 * fetchers post a Gson-built WxRequest to the same endpoint, append the decoded page to their list
 * and store the row total. The refresh listeners and the HTTP callbacks share pageIndex, total and
 * the lists.
 */
package com.ixtabex.inforport.my.activity;

import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.common.bean.ListResponse;
import com.ixtabex.inforport.common.bean.WxRequest;
import com.ixtabex.inforport.common.bean.WxResponse;
import com.ixtabex.inforport.my.adapter.EnterpriseAdapter;
import com.ixtabex.inforport.my.adapter.InvitationAdapter;
import com.ixtabex.inforport.my.bean.EnterpriseResponse;
import com.ixtabex.inforport.my.bean.InvitationRequest;
import com.ixtabex.inforport.my.bean.PersonalInvitationResponse;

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

public class InterviewActivity extends KJActivity implements OnItemClickListener {

	// 邀请面试adapter
	private InvitationAdapter mAdapter;
	private EnterpriseAdapter mEnAdapter;

	/**
	 * Screen title taken from the "title" intent extra, which MyJobActivity supplies.
	 */
	private String title;
	private String token;
	private String type;

	@BindView(id = R.id.title_tv)
	private TextView title_tv;

	@BindView(id = R.id.common_listview)
	private KJListView interview_lv;

	/**
	 * pageSize and pageIndex are sent with every request; together with total they decide whether
	 * another page exists.
	 */
	private int pageSize = 10;
	private int pageIndex = 1;
	/**
	 * Server row count from the latest successful response; it stays 0 until the first response
	 * arrives.
	 */
	private int total = 0;
	private Gson gson = new Gson();

	private ArrayList<PersonalInvitationResponse> itResponse = new ArrayList<PersonalInvitationResponse>();

	private ArrayList<EnterpriseResponse> enterpriseResponse = new ArrayList<EnterpriseResponse>();

	@Override
	public void setRootView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_interview);
	}

	@Override
	public void initData() {
		super.initData();
		title = getIntent().getStringExtra("title");
		token = PreferenceHelper.readString(aty, "lyxxg_sp", "token");
		type = PreferenceHelper.readString(aty, "lyxxg_sp", "type");
		// A null type or "0" selects the personal invitation list; any other value, such as "1",
		// selects the enterprise list.
		if (type != null && !type.equals("0")) {
			getEnterpriseList();
		} else {
			getInvitationList();
		}
	}

	@Override
	public void initWidget() {
		super.initWidget();
		title_tv.setText(title);
		// This test must match the one in initData, because each fetcher notifies only its own
		// adapter and the other adapter is never created.
		if (type != null && !type.equals("0")) {
			mEnAdapter = new EnterpriseAdapter(aty, enterpriseResponse);
			interview_lv.setAdapter(mEnAdapter);
			/** 打开滚动刷新功能 */
			interview_lv.setPullLoadEnable(true);
			interview_lv.setPullRefreshEnable(true);
			interview_lv.setOnRefreshListener(new KJRefreshListener() {
				@Override
				public void onRefresh() {
					// Load-more is turned back on because an earlier onLoadMore may have switched
					// it off when the last page was reached.
					interview_lv.setPullLoadEnable(true);
					interview_lv.stopRefreshData();
					// Clearing the rows and resetting pageIndex to 1 before the fetch keeps the
					// new first page from being appended after stale rows.
					enterpriseResponse.clear();
					pageIndex = 1;
					mEnAdapter.notifyDataSetChanged();
					getEnterpriseList();
				}

				@Override
				public void onLoadMore() {
					// Example with total 25: at pageIndex 1, 25 > 10 loads page 2; at pageIndex 2,
					// 25 > 20 loads page 3; at pageIndex 3, 25 > 30 fails and load-more is
					// disabled.
					if (total > pageSize * pageIndex) {
						interview_lv.stopRefreshData();
						// pageIndex is incremented before the fetch because the fetch reads it to
						// build the request.
						pageIndex++;
						getEnterpriseList();
					} else {
						interview_lv.setPullLoadEnable(false);
					}
				}
			});
		} else {
			mAdapter = new InvitationAdapter(aty, itResponse);
			interview_lv.setAdapter(mAdapter);
			/** 打开滚动刷新功能 */
			interview_lv.setPullLoadEnable(true);
			interview_lv.setPullRefreshEnable(true);
			interview_lv.setOnRefreshListener(new KJRefreshListener() {
				@Override
				public void onRefresh() {
					// Same reset sequence as the enterprise branch, applied to the invitation rows
					// and their adapter.
					interview_lv.setPullLoadEnable(true);
					interview_lv.stopRefreshData();
					itResponse.clear();
					pageIndex = 1;
					mAdapter.notifyDataSetChanged();
					getInvitationList();
				}

				@Override
				public void onLoadMore() {
					// The same total-versus-loaded-rows check as the enterprise branch.
					if (total > pageSize * pageIndex) {
						interview_lv.stopRefreshData();
						pageIndex++;
						getInvitationList();
					} else {
						interview_lv.setPullLoadEnable(false);
					}
				}
			});
		}
	}

	/**
	 * Builds the request from the current token, pageIndex and pageSize, so callers must set
	 * pageIndex first. Without a network connection it only shows a toast.
	 */
	private void getInvitationList() {
		if (SystemTool.checkNet(this)) {
			HttpParams kjStringParams = new HttpParams();
			WxRequest<InvitationRequest> wxRequest = new WxRequest<InvitationRequest>();
			InvitationRequest itRequest = new InvitationRequest();
			itRequest.setToken(token);
			// Paging values go out as decimal strings, for example "1" and "10".
			itRequest.setPageIndex(pageIndex + "");
			itRequest.setPageSize(pageSize + "");
			wxRequest.setObjectData(itRequest);
			wxRequest.setMethodName("getInvitationlist");
			String request = gson.toJson(wxRequest);
			// The whole JSON request is passed to HttpParams as a single value rather than as
			// separate key/value pairs.
			kjStringParams.put(request);
			Log.i("request", "request" + request);
			KJHttp kjHttp = new KJHttp();
			kjHttp.post("https://portal.example/api/rencai.php",
					kjStringParams, new HttpCallBack() {
						@Override
						public void onSuccess(String json) {
							Log.i("itRequest", "itRequest" + json);
							WxResponse<ListResponse<PersonalInvitationResponse>> wxResponse = gson
									.fromJson(
											json,
											new TypeToken<WxResponse<ListResponse<PersonalInvitationResponse>>>() {
											}.getType());
							// A "fail" result shows the server message and leaves the list and
							// total unchanged.
							if (wxResponse.getResult().equals("fail")) {
								ViewInject.toast(wxResponse.getMessage());
							} else {
								String rowsCount = wxResponse.getObjectData()
										.getRowsCount();
								// rowsCount arrives as a string and must parse as an integer; it
								// becomes the total that onLoadMore compares against.
								total = Integer.valueOf(rowsCount);
								Log.i("itResponse", itResponse.toString());
								ArrayList<PersonalInvitationResponse> mInvitationList = wxResponse
										.getObjectData().getDataList();
								// Rows are appended to the list the adapter was built with, so
								// notifyDataSetChanged is enough to show them.
								itResponse.addAll(mInvitationList);
								mAdapter.notifyDataSetChanged();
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

	/**
	 * Mirrors getInvitationList, with the same method name and endpoint, but decodes
	 * EnterpriseResponse rows into enterpriseResponse and notifies mEnAdapter.
	 */
	private void getEnterpriseList() {
		if (SystemTool.checkNet(this)) {
			HttpParams kjStringParams = new HttpParams();
			WxRequest<InvitationRequest> wxRequest = new WxRequest<InvitationRequest>();
			InvitationRequest itRequest = new InvitationRequest();
			itRequest.setToken(token);
			itRequest.setPageIndex(pageIndex + "");
			itRequest.setPageSize(pageSize + "");
			wxRequest.setObjectData(itRequest);
			wxRequest.setMethodName("getInvitationlist");
			String request = gson.toJson(wxRequest);
			kjStringParams.put(request);
			Log.i("request", "request" + request);
			KJHttp kjHttp = new KJHttp();
			kjHttp.post("https://portal.example/api/rencai.php",
					kjStringParams, new HttpCallBack() {
						@Override
						public void onSuccess(String json) {
							Log.i("response", "response" + json);
							WxResponse<ListResponse<EnterpriseResponse>> wxResponse = gson
									.fromJson(
											json,
											new TypeToken<WxResponse<ListResponse<EnterpriseResponse>>>() {
											}.getType());
							if (wxResponse.getResult().equals("fail")) {
								ViewInject.toast(wxResponse.getMessage());
							} else {
								String rowsCount = wxResponse.getObjectData()
										.getRowsCount();
								total = Integer.valueOf(rowsCount);
								Log.i("itResponse", itResponse.toString());
								ArrayList<EnterpriseResponse> mInList = wxResponse
										.getObjectData().getDataList();
								// mEnAdapter is created in initWidget, and this callback relies on
								// it existing when the response arrives.
								enterpriseResponse.addAll(mInList);
								mEnAdapter.notifyDataSetChanged();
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

}
