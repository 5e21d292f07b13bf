/*
 * Shows a paged, pull-to-refresh list of second-hand houses for sale, filtered by region, total
 * price, building type and area. initData loads the four condition lists from Constants, binds
 * mHouses to the adapter and asks for the first page. widgetClick records which tab was tapped in
 * conditionType and opens showConditionsPopup with that tab's list. A pick stores the condition
 * id, clears the list and asks for page 1 again. getHouseList posts the search as JSON, appends
 * the returned page to mHouses and turns pull-to-load on or off from the page count, while
 * requestNo lets it drop answers to superseded queries.
 */
package com.ixtabex.inforport.house.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtabex.inforport.Constants;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.common.bean.ListResponse;
import com.ixtabex.inforport.common.bean.WxRequest;
import com.ixtabex.inforport.common.bean.WxResponse;
import com.ixtabex.inforport.house.adapter.ConditionsAdapter;
import com.ixtabex.inforport.house.adapter.SecondHandHouseAdapter;
import com.ixtabex.inforport.house.bean.Conditions;
import com.ixtabex.inforport.house.bean.HouseSearchRequest;
import com.ixtabex.inforport.house.bean.SecondHandHouse;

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
 * 二手房出售
 */
public class SecondSaleActivity extends KJActivity {

	// 菜单类型 区域 总价 建筑类型 面积
	private int conditionType = 0;

	/**
	 * Anchor view: the conditions popup drops down just below this tab bar.
	 */
	@BindView(id = R.id.tabLayout)
	private LinearLayout mTabLayout;

	// 区域
	@BindView(click = true, id = R.id.conditionsLayout)
	private LinearLayout mRegionLayout;
	@BindView(id = R.id.regionTv)
	private TextView mRegionTv;

	@BindView(click = true, id = R.id.totalLayout)
	private LinearLayout mTotalLayout;
	@BindView(id = R.id.totalTv)
	private TextView mTotalTv;

	@BindView(click = true, id = R.id.typeLayout)
	private LinearLayout mTypeLayout;
	@BindView(id = R.id.typeTv)
	private TextView mTypeTv;

	@BindView(click = true, id = R.id.acreageLayout)
	private LinearLayout mAcreageLayout;

	@BindView(id = R.id.acreageTv)
	private TextView mAcreageTv;

	/**
	 * Pull-to-refresh list; its header shifts item positions by one against mHouses.
	 */
	@BindView(id = R.id.houseLv)
	private KJListView mHouseLv;

	// 筛选条件数据 区域 价格 类型 面积
	private ArrayList<Conditions> mRegions;
	private ArrayList<Conditions> mTypes;
	private ArrayList<Conditions> mTotals;
	private ArrayList<Conditions> mAcreages;

	private SecondHandHouseAdapter mAdapter;
	private PopupWindow mConditionsPopupWindow;

	/**
	 * The same list instance is handed to mAdapter, so clear/addAll followed by
	 * notifyDataSetChanged is how the screen is updated.
	 */
	private ArrayList<SecondHandHouse> mHouses = new ArrayList<SecondHandHouse>();

	// 分页每页10条
	private int pageIndex = 1;
	private int pageSize = 10;
	/**
	 * Row count reported by the server for the current query, checked in onLoadMore against
	 * pageIndex * pageSize.
	 */
	private int total = 0;
	/**
	 * Page count reported by the server; compared with pageIndex to decide whether pull-to-load
	 * stays enabled.
	 */
	private int pageCount = 0;
	// Number of the current query (a page 1 request starts a new one); answers to earlier queries
	// are dropped.
	private int requestNo = 0;

	/**
	 * Shared by getHouseList to serialize the request and to parse the typed response.
	 */
	private Gson mGson = new Gson();

	// 经纬度
	private String lon;
	private String lat;
	// 所选搜索条件
	private String district;
	private String totalPrice;
	private String houseType;
	private String acreage;

	private int lastIndex = 0;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_second_sale);
	}

	@Override
	public void initData() {
		super.initData();
		mRegions = Constants.getDistricts();
		mTotals = Constants.getTotalPrices();
		mTypes = Constants.getBuildTypes();
		mAcreages = Constants.getAcreages();

		// The adapter keeps a reference to mHouses rather than a copy of its rows.
		mAdapter = new SecondHandHouseAdapter(SecondSaleActivity.this, mHouses,
				1);
		mHouseLv.setAdapter(mAdapter);
		mHouseLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent it = new Intent(SecondSaleActivity.this,
						SaleDetailActivity.class);
				// Clicked positions are one past the mHouses index, so position 1 opens
				// mHouses.get(0).
				it.putExtra("id", mHouses.get(position - 1).getHouseId());
				startActivity(it);

			}
		});
		// Pull-to-load starts off and is switched on only after a response shows more pages
		// remain.
		mHouseLv.setPullLoadEnable(false);
		mHouseLv.setPullRefreshEnable(true);
		mHouseLv.setOnRefreshListener(new KJRefreshListener() {
			@Override
			public void onLoadMore() {
				// Loads the next page only while rows remain, e.g. total 25 at pageIndex 2 gives
				// 25 > 20 and asks for page 3, while at pageIndex 3, 25 > 30 fails and nothing is
				// sent.
				if (total > pageIndex * pageSize) {
					mHouseLv.stopRefreshData();
					pageIndex++;
					getHouseList();
				}
			}

			@Override
			public void onRefresh() {
				// Clearing before asking for page 1 makes the response replace the list instead of
				// appending to it.
				mHouseLv.stopPullRefresh();
				mHouses.clear();
				mAdapter.notifyDataSetChanged();
				pageIndex = 1;
				getHouseList();
			}
		});
		getHouseList();

	}

	/**
	 * 按当前条件请求二手房列表
	 */
	private void getHouseList() {
		// Without a network only a toast is shown, and no request or callback follows.
		if (SystemTool.checkNet(SecondSaleActivity.this)) {

			HttpParams mHttpParams = new HttpParams();
			WxRequest<HouseSearchRequest> mWxRequest = new WxRequest<HouseSearchRequest>();
			HouseSearchRequest mRequest = new HouseSearchRequest();
			// Each condition holds the id of the picked Conditions entry and stays null until its
			// popup gets a pick; all four are sent on every request.
			mRequest.setDistrict(district);
			mRequest.setTotalPrice(totalPrice);
			mRequest.setHouseType(houseType);
			mRequest.setAcreage(acreage);
			// Paging values go out as strings, e.g. pageSize 10 and pageIndex 2 become "10" and
			// "2".
			mRequest.setPageSize(pageSize + "");
			mRequest.setPageIndex(pageIndex + "");
			mRequest.setLon(lon);
			mRequest.setLat(lat);

			mWxRequest.setMethodName("getSecondHouselist");
			mWxRequest.setObjectData(mRequest);
			// The whole WxRequest, with method name and search object, becomes one JSON string
			// that is put into the POST params.
			String requst = mGson.toJson(mWxRequest);
			Log.i("Sale", "入参：" + requst);
			mHttpParams.put(requst);
			// A page 1 request opens a new query by bumping requestNo, while later pages reuse it.
			// For example, if page 2 of query 3 is pending and a filter is picked, requestNo
			// becomes 4 and the page 2 answer is dropped.
			final int no = pageIndex == 1 ? ++requestNo : requestNo;
			final KJHttp mHttp = new KJHttp();
			mHttp.post("https://house-api.example/api/fangchan.php", mHttpParams,
					new HttpCallBack() {

						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							Log.i("Sale", "出参：" + t);
							// Stale answers are ignored so they cannot append rows from an old
							// filter to the new list.
							if (no != requestNo) {
								return;
							}
							WxResponse<ListResponse<SecondHandHouse>> mWxResponse = mGson
									.fromJson(
											t,
											new TypeToken<WxResponse<ListResponse<SecondHandHouse>>>() {
											}.getType());

							// A "fail" result shows the server's message and leaves the list
							// unchanged.
							if (mWxResponse.getResult().equals("fail")) {
								ViewInject.toast(mWxResponse.getMessage());
							} else {
								if (mWxResponse.getObjectData() == null) {
									ViewInject
											.toast(getString(R.string.house_no_data));
								} else {
									// Counts arrive as strings and are parsed to int before the
									// paging checks use them.
									total = Integer.valueOf(mWxResponse
											.getObjectData().getRowsCount());
									pageCount = Integer.valueOf(mWxResponse
											.getObjectData().getPageCount());
									ArrayList<SecondHandHouse> mTempList = mWxResponse
											.getObjectData().getDataList();
									// Appends the page; for page 1 the list was already cleared
									// before the request.
									mHouses.addAll(mTempList);
									mAdapter.notifyDataSetChanged();
									
									// For example, pageCount 3 at pageIndex 2 enables load-more,
									// and at pageIndex 3 it is disabled.
									if (pageCount > pageIndex) {
										mHouseLv.setPullLoadEnable(true);
									} else {
										mHouseLv.setPullLoadEnable(false);
									}
								}
							}

						}

						// Network failures show nothing to the user; a failed load-more page is
						// asked for again at the next pull.
						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							// Rolls back only a load-more of the current query, so the next pull
							// asks for the same page again; a page 1 failure leaves pageIndex at
							// 1.
							if (no == requestNo && pageIndex > 1) {
								pageIndex--;
							}

						}

					});
		} else {
			ViewInject.toast(getString(R.string.net_unavalaible));
		}

	}

	/**
	 * 弹出筛选条件列表
	 */
	private void showConditionsPopup(final ArrayList<Conditions> mList) {
		// The popup and its list are rebuilt on every open, and mConditionsPopupWindow is replaced
		// with the new window.
		View mView = getLayoutInflater().inflate(R.layout.popup_conditions_lv,
				null);
		LinearLayout mLayout = (LinearLayout) mView
				.findViewById(R.id.conditionsLayout);
		// Any touch on the outer layout closes the popup; returning false lets the touch continue
		// to child views.
		mLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mConditionsPopupWindow != null
						&& mConditionsPopupWindow.isShowing()) {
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
				// conditionType picks which tab label shows the entry's name and which search
				// field stores its id.
				switch (conditionType) {
				case 1:
					mRegionTv.setText(mList.get(position).getName());
					district = mList.get(position).getId();
					break;
				case 2:
					mTotalTv.setText(mList.get(position).getName());
					totalPrice = mList.get(position).getId();
					break;
				case 3:
					mTypeTv.setText(mTypes.get(position).getName());
					houseType = mList.get(position).getId();
					break;
				case 4:
					mAcreageTv.setText(mList.get(position).getName());
					acreage = mList.get(position).getId();
					break;
				default:
					break;
				}
				// Dismiss first, then restart paging from page 1 on an emptied list; the new page
				// 1 request also bumps requestNo.
				mConditionsPopupWindow.dismiss();
				pageIndex = 1;
				mHouses.clear();
				mAdapter.notifyDataSetChanged();
				getHouseList();
			}

		});
		// The window fills the screen below the anchor, so the outer layout behind the list
		// catches taps that close it.
		mConditionsPopupWindow = new PopupWindow(mView, LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		mConditionsPopupWindow.setFocusable(true);
		// A background drawable is set so outside touches and the back key can dismiss the
		// focusable window on older platform versions.
		mConditionsPopupWindow.setBackgroundDrawable(new ColorDrawable());
		mConditionsPopupWindow.setOutsideTouchable(true);
		mConditionsPopupWindow.showAsDropDown(mTabLayout);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// Maps each clickable tab to its condition type (1 region, 2 total price, 3 building type,
		// 4 area) and list before opening the popup.
		switch (v.getId()) {
		case R.id.typeLayout:
			conditionType = 3;
			showConditionsPopup(mTypes);
			break;
		case R.id.conditionsLayout:
			conditionType = 1;
			showConditionsPopup(mRegions);
			break;
		case R.id.acreageLayout:
			conditionType = 4;
			showConditionsPopup(mAcreages);
			break;
		case R.id.totalLayout:
			conditionType = 2;
			showConditionsPopup(mTotals);
			break;
		default:
			break;
		}
	}

}
