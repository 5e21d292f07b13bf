/*
 * Lists tours for the type and destination given in the launching intent, one page at a time.
 * getTourList posts a "getTourlist" request with the current pageIndex and pageSize, appends the
 * returned rows to cTravels and records the total row and page counts. Pull-to-refresh clears the
 * list and reloads page 1. Load-more advances pageIndex while rows remain, and it is enabled only
 * when the server reports more pages than pageIndex. Tapping an item opens TravelDetailActivity
 * with that tour's id, type, image and name.
 */
package com.ixtabex.inforport.travel.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.common.bean.ListResponse;
import com.ixtabex.inforport.common.bean.WxRequest;
import com.ixtabex.inforport.common.bean.WxResponse;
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
import org.kymjs.kjframe.utils.SystemTool;
import org.kymjs.kjframe.widget.KJListView;
import org.kymjs.kjframe.widget.KJRefreshListener;

/**
 * 旅游列表
 */
public class TravelListActivity extends KJActivity {

	@BindView(id = R.id.titleTv)
	private TextView mTitleTv;
	@BindView(id = R.id.travel_list)
	private KJListView travelList;
	private TravelListApdater travelListApdater;
	/**
	 * The adapter is given this same list object, so it must be changed in place (clear, addAll)
	 * and followed by notifyDataSetChanged rather than replaced.
	 */
	private List<Travel> cTravels = new ArrayList<Travel>();

	private String type;
	private String destination;
	private int pageSize = 10;
	/**
	 * 1-based page number. Refresh resets it to 1, and load-more increments it before requesting.
	 */
	private int pageIndex = 1;
	/**
	 * Both counts come from the latest reply and stay 0 until the first page arrives, so load-more
	 * does nothing before then.
	 */
	private int rowsCount = 0;
	private int pageCount = 0;
	private Gson mGson = new Gson();
	private String title;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_travellist);

	}

	@Override
	public void initData() {
		super.initData();
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		destination = intent.getStringExtra("destination");
		title = intent.getStringExtra("title");
		mTitleTv.setText(title);
		travelListApdater = new TravelListApdater(aty, cTravels);
		travelList.setAdapter(travelListApdater);
		travelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 列表头部占一个位置
				position = position - 1;
				Intent intent = new Intent(TravelListActivity.this,
						TravelDetailActivity.class);
				intent.putExtra("tourId", cTravels.get(position).getTourId());
				intent.putExtra("type", cTravels.get(position).getTourType());
				intent.putExtra("img", cTravels.get(position).getTourImg());
				// The tour name travels as "content", which the detail screen uses as its share
				// text.
				intent.putExtra("content", cTravels.get(position).getTourName());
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
				// The pull indicator is stopped at once; the progress dialog shown by getTourList
				// covers the actual load.
				travelList.stopPullRefresh();
				// Old rows are cleared before page 1 is reloaded, because getTourList appends to
				// cTravels rather than replacing it.
				cTravels.clear();
				travelListApdater.notifyDataSetChanged();
				pageIndex = 1;
				getTourList();
			}

			@Override
			public void onLoadMore() {
				// Example with pageSize 10 and rowsCount 25: at pageIndex 2, 25 > 20, so page 3 is
				// requested; at pageIndex 3, 25 > 30 is false and nothing is requested.
				if (rowsCount > pageIndex * pageSize) {
					travelList.stopRefreshData();
					pageIndex++;
					getTourList();
				}
			}
		});

	}

	private void getTourList() {
		if (SystemTool.checkNet(this)) {
			showProgressDialog(getString(R.string.common_loading));
			HttpParams mHttpParams = new HttpParams();
			WxRequest<TravelReq> mRequest = new WxRequest<TravelReq>();
			TravelReq mReq = new TravelReq();
			// The page number and size are sent as strings.
			mReq.setPageIndex(pageIndex + "");
			mReq.setPageSize(pageSize + "");
			mReq.setDestination(destination);
			mReq.setType(type);
			mRequest.setMethodName("getTourlist");
			mRequest.setObjectData(mReq);
			String request = mGson.toJson(mRequest);
			Log.i("TravelList", "入参：" + request);
			mHttpParams.put(request);
			KJHttp mHttp = new KJHttp();

			mHttp.post("https://hi.travel-portal.example/api/lvyou.php", mHttpParams,
					new HttpCallBack() {
						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							dismissProgressDialog();
							Log.i("TravelList", "出参：" + t);
							WxResponse<ListResponse<Travel>> mResponse = mGson
									.fromJson(
											t,
											new TypeToken<WxResponse<ListResponse<Travel>>>() {
											}.getType());
							if (mResponse.getResult().equals("fail")) {
								ViewInject.toast(mResponse.getMessage());
							} else {
								if (mResponse.getObjectData() == null) {
									ViewInject
											.toast(getString(R.string.travel_no_data));
								} else {
									// Both counts arrive as strings and are parsed to ints here.
									rowsCount = Integer.valueOf(mResponse
											.getObjectData().getRowsCount());
									pageCount = Integer.valueOf(mResponse
											.getObjectData().getPageCount());
									// Example: with pageCount 3, load-more stays on after pages 1
									// and 2 and turns off once pageIndex reaches 3.
									if (pageCount > pageIndex) {
										travelList.setPullLoadEnable(true);
									} else {
										travelList.setPullLoadEnable(false);
									}
									ArrayList<Travel> mTempList = mResponse
											.getObjectData().getDataList();
									// Each page is appended after the rows already shown, so pages
									// accumulate until a refresh clears them.
									cTravels.addAll(mTempList);
									Log.i("Hire", "houses:"
											+ cTravels.toString());
									travelListApdater.notifyDataSetChanged();
								}
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							dismissProgressDialog();
							ViewInject.toast(strMsg);
						}

					});
		} else {
			// With no network, no request is sent and the list keeps its current rows.
			ViewInject.toast(getString(R.string.net_unavalaible));
		}

	}
}
