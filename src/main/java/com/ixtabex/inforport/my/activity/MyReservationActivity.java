/*
 * Lists the user's reserved tour routes in a pull-to-refresh list and opens a detail screen when a
 * row is tapped. initData reads the token, attaches the shared cTravels list to the adapter and
 * requests the first page. initWidget wires refresh and load-more, both of which call getTourList
 * with the paging fields. getTourList posts a "getUserTourlist" request, appends each returned
 * page to cTravels and keeps load-more enabled only while pages remain.
 */
package com.ixtabex.inforport.my.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.common.bean.ListResponse;
import com.ixtabex.inforport.common.bean.WxRequest;
import com.ixtabex.inforport.common.bean.WxResponse;
import com.ixtabex.inforport.travel.activity.TravelDetailActivity;
import com.ixtabex.inforport.travel.adapter.TravelListApdater;
import com.ixtabex.inforport.travel.bean.Travel;
import com.ixtabex.inforport.travel.bean.TravelReq;

import java.util.ArrayList;
import java.util.List;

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
 * 我的预约
 * 
 */
public class MyReservationActivity extends KJActivity {

	@BindView(id = R.id.travel_list)
	private KJListView travelList;

	private String token;
	private TravelListApdater travelListApdater;
	private List<Travel> cTravels = new ArrayList<Travel>();

	/**
	 * pageIndex is the 1-based page sent to the server; total and pageCount come from the last
	 * successful response.
	 */
	private int pageSize = 10;
	private int pageIndex = 1;
	private int total = 0;
	private int pageCount = 0;
	private Gson mGson = new Gson();

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_travellist);
	}

	@Override
	public void initData() {
		super.initData();

		token = PreferenceHelper.readString(aty, "lyxxg_sp", "token");

		travelListApdater = new TravelListApdater(aty, cTravels);
		travelList.setAdapter(travelListApdater);

		travelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(MyReservationActivity.this,
						TravelDetailActivity.class);
				// List positions run one ahead of cTravels indices because the list counts a
				// header row, so position - 1 picks the tapped tour; its id, type, image and name
				// go to the detail screen.
				intent.putExtra("tourId", cTravels.get(position - 1)
						.getTourId());
				intent.putExtra("type", cTravels.get(position - 1)
						.getTourType());
				intent.putExtra("img", cTravels.get(position - 1).getTourImg());
				intent.putExtra("content", cTravels.get(position - 1)
						.getTourName());
				startActivity(intent);
			}
		});
		getTourList();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		travelList.setPullRefreshEnable(true);
		travelList.setPullLoadEnable(false);
		travelList.setOnRefreshListener(new KJRefreshListener() {

			@Override
			public void onRefresh() {
				// Clears the rows and resets pageIndex to 1 so the reloaded first page is not
				// appended after stale rows.
				travelList.stopPullRefresh();
				cTravels.clear();
				travelListApdater.notifyDataSetChanged();
				pageIndex = 1;
				getTourList();
			}

			@Override
			public void onLoadMore() {
				// Fetches the next page only while rows remain, e.g. total 15 with pageSize 10:
				// pageIndex 1 gives 15 > 10 and loads page 2; at pageIndex 2, 15 > 20 fails.
				if (total > (pageIndex * pageSize)) {
					travelList.stopRefreshData();
					pageIndex = pageIndex + 1;
					getTourList();
				}
			}
		});
	}

	/**
	 * 获取已选线路接口
	 */
	private void getTourList() {
		if (SystemTool.checkNet(this)) {
			// The progress dialog is dismissed in both onSuccess and onFailure, so every request
			// that is sent closes it.
			showProgressDialog(getString(R.string.common_loading));
			HttpParams mHttpParams = new HttpParams();
			WxRequest<TravelReq> mRequest = new WxRequest<TravelReq>();
			TravelReq mReq = new TravelReq();
			mReq.setToken(token);
			mReq.setPageIndex(pageIndex + "");
			mReq.setPageSize(pageSize + "");
			mRequest.setMethodName("getUserTourlist");
			mRequest.setObjectData(mReq);
			String request = mGson.toJson(mRequest);
			Log.i("TravelList", "入参：" + request);
			mHttpParams.put(request);
			KJHttp mHttp = new KJHttp();
			mHttp.post("https://inforport.example/api/lvyou.php", mHttpParams, new HttpCallBack() {

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					dismissProgressDialog();
					Log.i("TravelList", "出参：" + t);
					WxResponse<ListResponse<Travel>> mResponse = mGson.fromJson(
							t, new TypeToken<WxResponse<ListResponse<Travel>>>() {
							}.getType());
					
					// A "fail" result or missing objectData shows the server message and leaves
					// the list and paging fields unchanged.
					if (mResponse.getResult().equals("fail")
							|| mResponse.getObjectData() == null) {
						ViewInject.toast(mResponse.getMessage());
					} else {
						String rowsCount = mResponse.getObjectData()
								.getRowsCount();
						String totalPage = mResponse.getObjectData()
								.getPageCount();
						// Row and page counts arrive as strings and are parsed before they are
						// used for paging.
						total = Integer.valueOf(rowsCount);
						pageCount = Integer.valueOf(totalPage);
						ArrayList<Travel> mTempList = mResponse.getObjectData()
								.getDataList();
						cTravels.addAll(mTempList);
						Log.i("Hire", "houses:" + cTravels.toString());
						travelListApdater.notifyDataSetChanged();
						// For example, pageCount 2 at pageIndex 1 enables load-more; at pageIndex
						// 2 it is turned off.
						if (pageCount > pageIndex) {
							travelList.setPullLoadEnable(true);
						} else {
							travelList.setPullLoadEnable(false);
						}
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					dismissProgressDialog();
					// A failed request shows the same network-unavailable toast as the offline
					// branch.
					ViewInject.toast(getString(R.string.net_unavalaible));
				}
			});
		} else {
			ViewInject.toast(getString(R.string.net_unavalaible));
		}
	}

}
