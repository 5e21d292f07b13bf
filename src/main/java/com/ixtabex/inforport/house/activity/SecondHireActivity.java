/*
 * Shows a paged, pull-to-refresh list of rental houses that can be filtered by district, rent and
 * area, and opens a detail screen for a tapped house. Tapping one of the three filter tabs records
 * which filter is being edited in categoryType and opens a popup of choices. Picking a choice
 * stores its id in the matching filter field, shows its name on the tab, empties the list and
 * fetches page 1 again. getHouses sends the current filters and page, then appends the results to
 * mHouses and stores the row and page totals that control load-more.
 */
package com.ixtabex.inforport.house.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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
 * 二手房出租列表Activity
 * 
 */
public class SecondHireActivity extends KJActivity {

	/**
	 * Filled in by the framework's view binding; the refresh and load-more listeners are attached
	 * to it in initData.
	 */
	@BindView(id = R.id.houseLv)
	private KJListView mListView;

	/**
	 * Backing list shared with the adapter; pages are appended, and refresh or a new filter choice
	 * empties it.
	 */
	private ArrayList<SecondHandHouse> mHouses = new ArrayList<SecondHandHouse>();
	private Gson mGson = new Gson();

	private SecondHandHouseAdapter mAdapter;

	@BindView(id = R.id.regionTv)
	private TextView mRegionTv;

	@BindView(id = R.id.rentTv)
	private TextView mRentTv;

	@BindView(id = R.id.acreageTv)
	private TextView mAcreageTv;

	/**
	 * Anchor for the filter popup, which drops down below this row of tabs.
	 */
	@BindView(id = R.id.tabLayout)
	private LinearLayout mTabLayout;

	// 筛选条件
	@BindView(id = R.id.conditionsLayout, click = true)
	private LinearLayout mRegionLayout;
	@BindView(id = R.id.rentLayout, click = true)
	private LinearLayout mRentLayout;
	@BindView(id = R.id.acreageLayout, click = true)
	private LinearLayout mAcreageLayout;

	/**
	 * Choice lists for the three filter tabs, loaded once in initData.
	 */
	private ArrayList<Conditions> mDistricts;
	private ArrayList<Conditions> mRents;
	private ArrayList<Conditions> mAcreages;

	// 筛选条件id
	private int categoryType = 1;
	/**
	 * Filter ids sent with every request; empty until a choice is picked, then set from the chosen
	 * entry's id.
	 */
	private String district = "";
	private String rent = "";
	private String acreage = "";

	/**
	 * Holds the popup being shown, so the touch and item handlers can dismiss it; each tap on a
	 * tab replaces it.
	 */
	private PopupWindow mConditionsPopupWindow;

	/**
	 * One-based paging, reset to 1 whenever the list is rebuilt from scratch.
	 */
	private int pageSize = 10;
	private int pageIndex = 1;
	private int rowsCount = 0;
	private int pageCount = 0;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_second_hire);
	}

	@Override
	public void initData() {
		super.initData();
		mDistricts = Constants.getDistricts();
		mRents = Constants.getRents();
		mAcreages = Constants.getAcreages();
		// The adapter gets the value 2 along with the list, and this screen lists rentals.
		mAdapter = new SecondHandHouseAdapter(this, mHouses, 2);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(SecondHireActivity.this,
						HireDetailActivity.class);
				// The tapped position is lowered by one before indexing mHouses, which treats the
				// list as having one row above the data.
				intent.putExtra("id", mHouses.get(position - 1).getHouseId());
				startActivity(intent);
			}
		});
		// Load-more stays off until a response shows further pages.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setOnRefreshListener(new KJRefreshListener() {
			@Override
			public void onRefresh() {
				mListView.stopPullRefresh();
				// Clearing first makes the fresh first page replace the old rows rather than
				// follow them.
				mHouses.clear();
				mAdapter.notifyDataSetChanged();
				pageIndex = 1;
				getHouses();
			}

			@Override
			public void onLoadMore() {
				// With rowsCount 25 and pageSize 10, page 2 moves on to page 3, and page 3 stops
				// because 25 is not above 30.
				if (rowsCount > pageIndex * pageSize) {
					mListView.stopRefreshData();
					pageIndex = pageIndex + 1;
					getHouses();
				}
			}
		});
		getHouses();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// categoryType must be set before the popup opens, because the popup's item handler uses
		// it to decide which filter and label to update.
		switch (v.getId()) {
		case R.id.conditionsLayout:
			categoryType = 1;
			showRegionPop(mDistricts);
			break;
		case R.id.rentLayout:
			categoryType = 2;
			showRegionPop(mRents);
			break;
		case R.id.acreageLayout:
			categoryType = 3;
			showRegionPop(mAcreages);
			break;
		}
	}

	/**
	 * Builds a getRentHouselist request from the three filter ids and the page index and size as
	 * strings, then posts it as one JSON parameter.
	 */
	private void getHouses() {
		if (SystemTool.checkNet(this)) {
			HttpParams mHttpParams = new HttpParams();
			WxRequest<HouseSearchRequest> mWxRequest = new WxRequest<HouseSearchRequest>();
			HouseSearchRequest mRequest = new HouseSearchRequest();
			mRequest.setDistrict(district);
			mRequest.setRent(rent);
			mRequest.setAcreage(acreage);
			mRequest.setPageSize(pageSize + "");
			mRequest.setPageIndex(pageIndex + "");

			mWxRequest.setMethodName("getRentHouselist");
			mWxRequest.setObjectData(mRequest);
			String requst = mGson.toJson(mWxRequest);
			Log.i("Hire", "入参：" + requst);
			mHttpParams.put(requst);
			KJHttp mHttp = new KJHttp();
			mHttp.post("https://house.example/api/fangchan.php", mHttpParams, new HttpCallBack() {

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					Log.i("Hire", "出参：" + t);
					WxResponse<ListResponse<SecondHandHouse>> mWxResponse = mGson
							.fromJson(
									t,
									new TypeToken<WxResponse<ListResponse<SecondHandHouse>>>() {
									}.getType());
					// A "fail" result shows the server message; a missing payload shows a no-data
					// toast; otherwise the page is appended and the totals are stored.
					if (mWxResponse.getResult().equals("fail")) {
						ViewInject.toast(mWxResponse.getMessage());
					} else {
						if (mWxResponse.getObjectData() == null) {
							ViewInject.toast(getString(R.string.house_no_data));
						} else {
							rowsCount = Integer.valueOf(mWxResponse
									.getObjectData().getRowsCount());
							pageCount = Integer.valueOf(mWxResponse
									.getObjectData().getPageCount());
							ArrayList<SecondHandHouse> mTempList = mWxResponse
									.getObjectData().getDataList();
							mHouses.addAll(mTempList);
							Log.i("Hire", "houses:" + mHouses.toString());
							mAdapter.notifyDataSetChanged();
							// With pageCount 4 and pageIndex 2, load-more is switched on; on page
							// 4 it is switched off.
							if (pageCount > pageIndex) {
								mListView.setPullLoadEnable(true);
							} else {
								mListView.setPullLoadEnable(false);
							}
						}
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
				}
			});
		} else {
			// Offline, the user sees only a toast and the list is left as it is.
			ViewInject.toast(getString(R.string.net_unavalaible));
		}
	}

	/**
	 * Inflates the choice list for one filter into a full-screen popup and shows it below the tab
	 * row.
	 */
	private void showRegionPop(final ArrayList<Conditions> mList) {
		View mView = getLayoutInflater().inflate(R.layout.popup_conditions_lv,
				null);
		LinearLayout mLayout = (LinearLayout) mView
				.findViewById(R.id.conditionsLayout);

		// Any touch on the popup's outer layout dismisses it; returning false passes the touch on,
		// so the event is not consumed here.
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
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				switch (categoryType) {
				case 1:
					// The same handler serves all three tabs; for example, with categoryType 2 a
					// chosen entry's name goes on the rent tab and its id into rent.
					mRegionTv.setText(mList.get(arg2).getName());
					district = mList.get(arg2).getId();
					break;
				case 2:
					mRentTv.setText(mList.get(arg2).getName());
					rent = mList.get(arg2).getId();
					break;
				case 3:
					mAcreageTv.setText(mList.get(arg2).getName());
					acreage = mList.get(arg2).getId();
					break;

				default:
					break;
				}
				// A new filter empties the list and goes back to page 1 before fetching, so
				// earlier results are not mixed in.
				mHouses.clear();
				mAdapter.notifyDataSetChanged();
				pageIndex = 1;
				mConditionsPopupWindow.dismiss();
				getHouses();
			}
		});
		mConditionsPopupWindow = new PopupWindow(mView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		mConditionsPopupWindow.setFocusable(true);
		// Setting a background, even an empty one, together with focus and outside-touch lets a
		// touch outside the popup close it.
		mConditionsPopupWindow.setBackgroundDrawable(new ColorDrawable());
		mConditionsPopupWindow.setOutsideTouchable(true);
		mConditionsPopupWindow.showAsDropDown(mTabLayout);
	}

}
