/*
 * Shows a paged, pull-to-refresh list of weddings fetched from the server, filtered by a type
 * picked in a popup grid. initData reads the stored token, binds the adapter to the shared
 * mWeddings list and loads page 1. Each getWeddingList call posts a JSON request for the current
 * type, pageIndex and pageSize and appends the answer to mWeddings. reload clears the list and
 * resets pageIndex to 1 before fetching; both pull-to-refresh and a type choice use it. Tapping a
 * row opens WeddingDetailsActivity with that wedding's id.
 */
package com.ixtabex.inforport.wedding.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtabex.inforport.AppConfig;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.common.bean.ListResponse;
import com.ixtabex.inforport.common.bean.TypeRequest;
import com.ixtabex.inforport.common.bean.WxRequest;
import com.ixtabex.inforport.common.bean.WxResponse;
import com.ixtabex.inforport.wedding.adapter.WeddingAdapter;
import com.ixtabex.inforport.wedding.bean.Wedding;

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
 * 婚庆列表：按类别筛选，分页
 */
public class WeddingActivity extends KJActivity {

	@BindView(id = R.id.pop, click = true)
	private TextView mPopTv;
	@BindView(id = R.id.wedding_list)
	private KJListView mListView;
	private WeddingAdapter mAdapter;
	private ArrayList<Wedding> mWeddings = new ArrayList<Wedding>();
	private PopupWindow mPopupWindow;
	public static boolean isLogin = false;
	public static String token;
	private Gson gson = new Gson();
	// 类别：空为全部，否则为 R.array.weddings 中的序号
	private String type = "";
	/**
	 * pageIndex is 1-based; total is the server's row count and pageCount its page count, both
	 * replaced on each successful page.
	 */
	private int pageSize = 10;
	private int pageIndex = 1;
	private int total = 0;
	private int pageCount = 0;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_wedding);
	}

	@Override
	public void initData() {
		super.initData();
		token = PreferenceHelper.readString(aty, AppConfig.SP_NAME, "token");
		isLogin = PreferenceHelper.readBoolean(aty, AppConfig.SP_NAME, "isLogin");
		mAdapter = new WeddingAdapter(aty, mWeddings);
		mListView.setAdapter(mAdapter);
		// Load-more starts off and is switched on only once a page reports that more pages remain.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(aty, WeddingDetailsActivity.class);
				// The list's positions run one ahead of mWeddings, so position 1 is the first
				// wedding.
				intent.putExtra("id", mWeddings.get(position - 1).getWeddingId());
				startActivity(intent);
			}
		});
		mListView.setOnRefreshListener(new KJRefreshListener() {
			@Override
			public void onRefresh() {
				mListView.stopRefreshData();
				reload();
			}

			@Override
			public void onLoadMore() {
				// Fetches only while the server total exceeds what the loaded pages hold: total
				// 25, pageSize 10 and pageIndex 2 give 25 > 20, so page 3 is requested.
				if (total > pageSize * pageIndex) {
					mListView.stopRefreshData();
					pageIndex++;
					getWeddingList();
				}
			}
		});
		getWeddingList();
	}

	private void reload() {
		mWeddings.clear();
		pageIndex = 1;
		// Notifies at once so the emptied list shows while the new page is on its way.
		mAdapter.notifyDataSetChanged();
		getWeddingList();
	}

	private void getWeddingList() {
		if (SystemTool.checkNet(aty)) {
			HttpParams params = new HttpParams();
			WxRequest<TypeRequest> wxRequest = new WxRequest<TypeRequest>();
			TypeRequest request = new TypeRequest();
			request.setToken(token);
			request.setType(type);
			request.setPageIndex(String.valueOf(pageIndex));
			request.setPageSize(String.valueOf(pageSize));
			wxRequest.setMethodName("getWeddinglist");
			wxRequest.setObjectData(request);
			// The whole request, method name plus TypeRequest, goes as a single JSON string in the
			// post parameters.
			params.put(gson.toJson(wxRequest));
			new KJHttp().post(AppConfig.WEDDING_LISIT_URL, params, new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					Log.i("Wedding", "出参：" + t);
					WxResponse<ListResponse<Wedding>> response = gson.fromJson(t,
							new TypeToken<WxResponse<ListResponse<Wedding>>>() {
							}.getType());
					// A "fail" result or a missing body stops here with the server's message;
					// nothing is appended and the paging state keeps its old values.
					if (response.getResult().equals("fail") || response.getObjectData() == null) {
						ViewInject.toast(response.getMessage());
						return;
					}
					total = Integer.valueOf(response.getObjectData().getRowsCount());
					pageCount = Integer.valueOf(response.getObjectData().getPageCount());
					mWeddings.addAll(response.getObjectData().getDataList());
					mAdapter.notifyDataSetChanged();
					// More pages remain only while pageCount exceeds the page just fetched: after
					// page 3 of 3, load-more turns off.
					mListView.setPullLoadEnable(pageCount > pageIndex);
					if (total <= 0) {
						ViewInject.toast(getString(R.string.wedding_no_data));
					}
				}
			});
		} else {
			ViewInject.toast(getString(R.string.net_unavalaible));
		}
	}

	private void showTypePop() {
		View mView = getLayoutInflater().inflate(R.layout.pop_wedding, null);
		LinearLayout mLayout = (LinearLayout) mView.findViewById(R.id.wedding_lt);
		// Any touch on the popup's backing layout closes it; returning false lets the touch go on
		// to other handlers.
		mLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mPopupWindow.dismiss();
				return false;
			}
		});
		final String[] types = getResources().getStringArray(R.array.weddings);
		GridView mGridView = (GridView) mView.findViewById(R.id.gr_wedding);
		mGridView.setAdapter(new ArrayAdapter<String>(aty, R.layout.pop_wedding_item,
				R.id.pop_text, types));
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mPopTv.setText(types[position]);
				// Item 0 of R.array.weddings sends an empty type; item 2 sends "2".
				type = position == 0 ? "" : String.valueOf(position);
				mPopupWindow.dismiss();
				reload();
			}
		});
		mPopupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable());
		mPopupWindow.setOutsideTouchable(true);
		// At MATCH_PARENT size and anchored under mPopTv, the popup covers the screen below the
		// type label.
		mPopupWindow.showAsDropDown(mPopTv);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.pop:
			showTypePop();
			break;
		default:
			break;
		}
	}
}
