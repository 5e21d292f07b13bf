/*
 * Shows the signed-in user's own flea-market posts in a pull-to-refresh list and lets a long press
 * delete one after a confirm dialog. initData reads the saved token and requests page one.
 * initWidget binds the adapter to the fleaResponse list, so each successful fetch appends to that
 * same list and notifies the adapter. Each response also updates total and pageCount, which decide
 * whether pull-to-load stays enabled. A long press stores the row index and post id in fields that
 * delFlea reads later, so a delete acts on the last row long-pressed.
 */
package com.ixtabex.inforport.secondhand.activity;

import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gitonway.niftydialogeffects.widget.niftydialogeffects.Effectstype;
import com.gitonway.niftydialogeffects.widget.niftydialogeffects.NiftyDialogBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.common.bean.ListResponse;
import com.ixtabex.inforport.common.bean.WxRequest;
import com.ixtabex.inforport.common.bean.WxResponse;
import com.ixtabex.inforport.secondhand.adapter.FleaAdapter;
import com.ixtabex.inforport.secondhand.bean.DelFlea;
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
 * 我的跳蚤界面
 */
public class MyPublishActivity extends KJActivity implements
		AdapterView.OnItemLongClickListener {
	@BindView(id = R.id.flea_list)
	private KJListView mFleaListView;
	private FleaAdapter mAdapter;
	@BindView(id = R.id.title_tv)
	private TextView title_tv;
	@BindView(id = R.id.write_lt)
	private LinearLayout write_lt;
	private String token;
	/**
	 * Post id from the last long press, sent by delFlea.
	 */
	private String fleaId;
	/**
	 * Index into fleaResponse of the last long-pressed row; delFlea removes this index after the
	 * server reports success.
	 */
	public int myposition;
	private Effectstype effect;
	private Gson gson = new Gson();
	private int pageSize = 10;
	/**
	 * One-based page number, reset to 1 on refresh and raised by one on each load-more.
	 */
	private int pageIndex = 1;
	/**
	 * Row count reported by the server; onLoadMore compares it with the rows the loaded pages
	 * cover.
	 */
	private int total = 0;
	private int pageCount = 0;
	/**
	 * Backing list shared with the adapter; refresh clears it and every fetched page is appended
	 * to it.
	 */
	private ArrayList<FleaResponse> fleaResponse = new ArrayList<FleaResponse>();

	@Override
	public void setRootView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tiaozao);
	}

	@Override
	public void initData() {
		super.initData();
		// The same token is sent with both the list request and the delete request.
		token = PreferenceHelper.readString(this.aty, "lyxxg_sp", "token");
		getFleaList();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		title_tv.setText(getResources().getString(R.string.my_send));
		write_lt.setVisibility(View.GONE);
		mAdapter = new FleaAdapter(this.aty, fleaResponse);
		mFleaListView.setAdapter(mAdapter);
		// The cast only works because aty is this activity, which implements
		// OnItemLongClickListener.
		mFleaListView.setOnItemLongClickListener((AdapterView.OnItemLongClickListener) this.aty);
		mFleaListView.setHeaderDividersEnabled(false);
		// Load-more starts off; the first response turns it on only if more pages exist.
		mFleaListView.setPullLoadEnable(false);
		mFleaListView.setPullRefreshEnable(true);
		mFleaListView.setNormalText(getString(R.string.listview_normal));
		mFleaListView.setReady(getString(R.string.listview_loading));
		mFleaListView.setRefreshingText(getString(R.string.listview_loading));
		mFleaListView.setOnRefreshListener(new KJRefreshListener() {
			@Override
			public void onRefresh() {
				// Clearing the list and resetting pageIndex before the fetch makes page one
				// replace the old rows instead of being appended after them.
				mFleaListView.stopRefreshData();
				fleaResponse.clear();
				mAdapter.notifyDataSetChanged();
				pageIndex = 1;
				getFleaList();
			}

			@Override
			public void onLoadMore() {
				// Fetches only while rows remain unloaded: with total 25 and pageIndex 2, 25 > 20,
				// so page 3 is requested; with pageIndex 3, 25 > 30 is false and nothing happens.
				if (total > pageSize * pageIndex) {
					mFleaListView.stopRefreshData();
					pageIndex++;
					getFleaList();
				}
			}
		});
	}

	/**
	 * Wraps token and paging values in a WxRequest named "getFlealist", sends its JSON as the only
	 * post parameter, and merges the parsed page into fleaResponse.
	 */
	private void getFleaList() {
		if (SystemTool.checkNet(this.aty)) {
			HttpParams params = new HttpParams();
			WxRequest<FleaRequest> wxRequest = new WxRequest<FleaRequest>();
			FleaRequest fleaRequest = new FleaRequest();
			fleaRequest.setToken(token);
			fleaRequest.setPageIndex(String.valueOf(pageIndex));
			fleaRequest.setPageSize(String.valueOf(pageSize));
			wxRequest.setObjectData(fleaRequest);
			wxRequest.setMethodName("getFlealist");
			String request = gson.toJson(wxRequest);
			params.put(request);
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
							// On a "fail" result or a missing payload, the server message is
							// toasted and neither the list nor the paging counters change.
							if (response.getResult().equals("fail")
									|| response.getObjectData() == null) {
								ViewInject.toast(response.getMessage());
								return;
							}
							String totalCount = response.getObjectData()
									.getRowsCount();
							String totalPage = response.getObjectData()
									.getPageCount();
							// Integer.valueOf throws NumberFormatException if the server sends
							// non-numeric counts.
							total = Integer.valueOf(totalCount);
							pageCount = Integer.valueOf(totalPage);
							Log.i("flea", fleaResponse.toString());
							ArrayList<FleaResponse> mFleaList = response
									.getObjectData().getDataList();
							fleaResponse.addAll(mFleaList);
							mAdapter.notifyDataSetChanged();
							// With pageCount 3, pages 1 and 2 keep load-more on and page 3 turns
							// it off.
							if (pageCount > pageIndex) {
								mFleaListView.setPullLoadEnable(true);
							} else {
								mFleaListView.setPullLoadEnable(false);
							}
							if (total <= 0) {
								ViewInject.toast(getString(R.string.flea_no_data));
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							// Failures only go to the base callback, so the user sees no toast
							// here.
							super.onFailure(t, errorNo, strMsg);
						}
					});
		} else {
			ViewInject.toast(getString(R.string.net_unavalaible));
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// List positions run one ahead of fleaResponse indices, so position 3 maps to index 2.
		myposition = position - 1;
		fleaId = fleaResponse.get(position - 1).getFleaId();
		effect = Effectstype.Shake;
		// Returning true consumes the long press, so it does not also fire as a click.
		showDialog();
		return true;
	}

	/**
	 * Sends the token and the remembered fleaId as a "delFlea" request; on success it removes the
	 * row at myposition.
	 */
	private void delFlea() {
		if (SystemTool.checkNet(this.aty)) {
			HttpParams params = new HttpParams();
			WxRequest<DelFlea> wxRequest = new WxRequest<DelFlea>();
			DelFlea delflea = new DelFlea();
			delflea.setToken(token);
			delflea.setFleaId(fleaId);
			wxRequest.setObjectData(delflea);
			wxRequest.setMethodName("delFlea");
			String request = gson.toJson(wxRequest);
			params.put(request);
			KJHttp kjHttp = new KJHttp();
			kjHttp.post("https://app.example/api/tiaozaojie_del.php", params,
					new HttpCallBack() {
						@Override
						public void onSuccess(String obj) {
							Log.i("delflea", "delflea" + obj);
							WxResponse response = gson.fromJson(obj,
									new TypeToken<WxResponse>() {
									}.getType());
							if (response.getResult().equals("fail")) {
								ViewInject.toast(response.getMessage());
								return;
							}
							// The server message is shown on success as well as on failure.
							ViewInject.toast(response.getMessage());
							// Removes by index, which assumes the list has not been refreshed or
							// reloaded since the long press.
							fleaResponse.remove(myposition);
							mAdapter.notifyDataSetChanged();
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
	 * Button 1 starts the delete and closes the dialog; button 2 only closes it.
	 */
	private void showDialog() {
		final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder
				.getInstance(this.aty);

		dialogBuilder.withDividerColor("#11000000").withMessage("确定要删除跳蚤信息吗？")
				.isCancelableOnTouchOutside(true).withDuration(700)
				.withEffect(effect).setButton1Click(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						delFlea();
						dialogBuilder.cancel();
					}
				}).setButton2Click(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogBuilder.cancel();
					}
				}).show();
	}
}
