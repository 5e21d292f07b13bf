/*
 * Shows a paged, filterable list of nearby merchants inside a fragment. initData starts a
 * background load of the category tree and of the first merchant page. The three tab-bar layouts
 * open popups for category, distance and order. Each pick writes the shared filter fields
 * (currentCat, distance, orderBy), clears the list, resets pageIndex to 1 and calls getMerchants.
 * getMerchants packs those fields and the application's location into a MerchantRequest for
 * GetMerchantsTask, which posts it as JSON in the background and appends the parsed rows on the UI
 * thread.
 */
package com.ixtabex.inforport.common.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixtabex.inforport.InforPortApplication;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.common.adapter.DistanceAdapter;
import com.ixtabex.inforport.common.adapter.MerchantCatLeftAdapter;
import com.ixtabex.inforport.common.utils.HttpGetOrPost;
import com.ixtabex.inforport.near.activity.MerchantDetailActivity;
import com.ixtabex.inforport.near.adapter.MerchantAdapter;
import com.ixtabex.inforport.near.bean.MerchantCat;
import com.ixtabex.inforport.near.bean.MerchantRequest;
import com.ixtabex.inforport.near.bean.MerchantsInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.KJFragment;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.SystemTool;
import org.kymjs.kjframe.widget.KJListView;
import org.kymjs.kjframe.widget.KJRefreshListener;

public class AroundFragment extends KJFragment {
	/**
	 * The three layouts bound with click = true are the ones widgetClick switches on; the TextView
	 * bound next to each shows the current choice for that filter.
	 */
	@BindView(click = true, id = R.id.class_ll)
	private LinearLayout mCatLayout;
	@BindView(id = R.id.all_class_tv)
	private TextView mCatTv;
	@BindView(click = true, id = R.id.distance_ll)
	private LinearLayout mDistanceLayout;
	@BindView(id = R.id.distance_tv)
	private TextView mDistanceTv;
	@BindView(click = true, id = R.id.order_ll)
	private LinearLayout mOrderLayout;
	@BindView(id = R.id.order_by_tv)
	private TextView mOrderTv;
	@BindView(id = R.id.tab_ll)
	private LinearLayout mTabLayout;
	/**
	 * Pull-to-refresh list of merchants; its item positions run one ahead of mMerchantsList
	 * indexes (see the item click handler below).
	 */
	@BindView(id = R.id.merchantsLv)
	private KJListView mListView;

	private MerchantAdapter mMerchantAdapter;
	/**
	 * Shared by reference with mMerchantAdapter, so it is cleared or appended in place and each
	 * change is followed by notifyDataSetChanged rather than replacing the list.
	 */
	private ArrayList<MerchantsInfo> mMerchantsList;
	private InforPortApplication mApplication;
	/**
	 * Filled by GetMerchantCatTask off the UI thread and stays null until that finishes, or when
	 * it fails, which is why widgetClick checks it. When built, index 0 is the synthetic
	 * all-categories entry with cat_id 0.
	 */
	private ArrayList<MerchantCat> mMerchantCats;
	private GetMerchantsTask mGetMerchantsTask;
	private GetMerchantCatTask mGetMerchantCatTask;
	private PopupWindow mDistancePopupWindow;
	private PopupWindow mOrderByPopupWindow;
	private PopupWindow mMerchantsClassPopupWindow;
	private MerchantCatLeftAdapter mLeftAdapter;

	private String[] mDistanceList;
	private String[] mOrderList;

	/**
	 * Rebuilt on every getMerchants call and read by the task in the background.
	 */
	private MerchantRequest mRequest;
	// 分页处理
	private int pageIndex = 1, pageSize = 10;
	/**
	 * Written from the reply's totalRecord on the background thread; onLoadMore compares it with
	 * pageIndex * pageSize to decide whether another page exists.
	 */
	private int rowsCount = 0;
	private int pageCount = 0;
	// 查询条件
	private String keyword = "";// 业户名称
	/**
	 * Starts at 0, the cat_id of the leading all-categories entry, so the first load has no
	 * category filter.
	 */
	private int currentCat;// 当前分类id
	private String distance = "999999";// 距离
	private int orderBy = 0;// 排序方式 0:离我最近 1:折扣最低 2:星级优先

	/**
	 * left is the row highlighted in the category popup's left list while it is open, lastLeft is
	 * the left row of the last applied pick, and right is the sub-category row of that pick.
	 * Dismissing the popup copies lastLeft back into left, so a parent that was only browsed is
	 * forgotten.
	 */
	private int left = 0;
	private int lastLeft = 0;
	private int right = 0;
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		// attachToRoot is false because the fragment machinery attaches the returned view itself.
		return inflater.inflate(R.layout.fragment_around, container, false);
	}

	@Override
	protected void initData() {
		super.initData();
		// Supplies the current latitude and longitude for every merchant request.
		mApplication = InforPortApplication.getInstance();

		// 获取分类
		mGetMerchantCatTask = new GetMerchantCatTask();
		// Runs alongside the first merchant load started at the end of this method; the category
		// popup cannot open until it returns.
		mGetMerchantCatTask.execute();

		// Row 0 of each array is a label. Distance rows 1-3 are sent as the distance value, and
		// order rows map to orderBy by their index.
		mDistanceList = new String[] { "周边范围", "1000", "3000", "5000" };
		mOrderList = new String[] { "离我最近", "折扣最低", "星级优先" };

		mMerchantsList = new ArrayList<MerchantsInfo>();
		mMerchantAdapter = new MerchantAdapter(getActivity(), mMerchantsList);
		mListView.setAdapter(mMerchantAdapter);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setOnRefreshListener(new KJRefreshListener() {

			@Override
			public void onRefresh() {
				// Stops the spinner, re-enables load-more, then restarts at page 1 with an empty
				// list, so the new first page is not appended after stale rows.
				mListView.stopRefreshData();
				mListView.setPullLoadEnable(true);
				pageIndex = 1;
				mMerchantsList.clear();
				mMerchantAdapter.notifyDataSetChanged();
				getMerchants();
			}

			@Override
			public void onLoadMore() {
				// Example with pageSize 10 and rowsCount 25: after page 1, 25 >= 10 fetches page
				// 2; after page 2, 25 >= 20 fetches page 3; after page 3, 25 >= 30 fails and
				// load-more is switched off. Before the first reply rowsCount is 0, so load-more
				// is turned off until the next page-1 request turns it back on.
				if (rowsCount >= pageIndex * pageSize) {
					mListView.stopRefreshData();
					pageIndex++;
					getMerchants();
				} else {
					mListView.setPullLoadEnable(false);
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						MerchantDetailActivity.class);
				// The list view reports positions one higher than the data, so position 1 maps to
				// mMerchantsList index 0.
				intent.putExtra("business_id", mMerchantsList.get(position - 1)
						.getBusiness_id());
				startActivity(intent);
			}
		});
		// Loads the first page with the default filters: empty keyword, category 0, the initial
		// distance and order 0.
		getMerchants();
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.class_ll:
			// A tap is ignored until the category task has produced a non-empty tree.
			if (mMerchantCats != null && mMerchantCats.size() > 0)
				showClassPop();
			break;
		case R.id.distance_ll:
			showDistancePopup();
			break;
		case R.id.order_ll:
			showOrderPopup();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取业户数据
	 */
	private void getMerchants() {
		// Builds a fresh request from the current filters and page on every call. A new first
		// page cancels the task still running, so its late response cannot land in the cleared list.
		if (pageIndex == 1 && mGetMerchantsTask != null)
			mGetMerchantsTask.cancel(false);
		mRequest = new MerchantRequest();
		mRequest.setBusiness_area("");
		mRequest.setBusiness_name(keyword);
		mRequest.setCat_id(currentCat);
		// Page number and page size travel as strings; business_area is always empty from this
		// fragment.
		mRequest.setCurrentPage(pageIndex + "");
		// A page-1 request can follow an onLoadMore that disabled pull-to-load, so it is switched
		// back on here.
		if (pageIndex == 1)
			mListView.setPullLoadEnable(true);
		mRequest.setDistance(distance);
		// Location is read when the request is built, so each page carries the position current at
		// that moment.
		mRequest.setLat(mApplication.getLocateLat());
		mRequest.setLon(mApplication.getLocateLon());
		mRequest.setPageSize(pageSize + "");
		mRequest.setType(orderBy);
		mGetMerchantsTask = new GetMerchantsTask();
		mGetMerchantsTask.execute(mRequest);
	}

	/**
	 * 获取分类信息
	 */
	private ArrayList<MerchantCat> getMerchantCat() {
		ArrayList<MerchantCat> cats = null;
		// Without a network connection the method returns null, leaving mMerchantCats unset.
		if (SystemTool.checkNet(getActivity())) {
			cats = new ArrayList<MerchantCat>();
			// The synthetic first entry with cat_id 0 stands for "no category filter" and matches
			// currentCat's starting value.
			MerchantCat mAllCat = new MerchantCat();
			mAllCat.setCat_id(0);
			mAllCat.setCat_name("全部分类");
			cats.add(mAllCat);
			try {
				String url = "https://bm-service.example/api/QueryService.asmx/getBusinessClass";
				String result = HttpGetOrPost.getHttpPost(url, "");
				Log.i("Merchant", "出参：" + result);
				// The reply's "d" field holds a JSON string, which is parsed a second time to
				// reach result, msg and data.
				JSONObject mJO = new JSONObject(new JSONObject(result).getString("d"));
				// A non-OK result shows the server's msg and returns null, so the category popup
				// stays unavailable.
				if (!mJO.getString("result").equals("OK")) {
					ViewInject.toast(mJO.getString("msg"));
					return null;
				}
				JSONArray mArray = mJO.getJSONArray("data");
				for (int i = 0; i < mArray.length(); i++) {
					MerchantCat mClass = new MerchantCat();
					JSONObject jObject = mArray.getJSONObject(i);
					mClass.setCat_id(jObject.getInt("cat_id"));
					mClass.setCat_name(jObject.getString("cat_name"));
					mClass.setIsLastNode(jObject.getInt("isLastNode"));
					// isLastNode 0 marks a parent with children. Its sub-list starts with an entry
					// carrying the parent's own cat_id, so the first right-hand row filters by the
					// whole parent. Entries with any other value get no sub-list and are applied
					// straight from the left list.
					if (mClass.getIsLastNode() == 0) {
						ArrayList<MerchantCat> mSubList = new ArrayList<MerchantCat>();
						MerchantCat mBusinessClass = new MerchantCat();
						mBusinessClass.setCat_id(mClass.getCat_id());
						mBusinessClass.setCat_name("全部分类");
						mSubList.add(mBusinessClass);
						JSONArray array = jObject.getJSONArray("subBusinessCategory");
						for (int j = 0; j < array.length(); j++) {
							JSONObject jo = array.getJSONObject(j);
							MerchantCat mMerchantCat = new MerchantCat();
							mMerchantCat.setCat_id(jo.getInt("cat_id"));
							mMerchantCat.setCat_name(jo.getString("cat_name"));
							mSubList.add(mMerchantCat);
						}
						mClass.setSubBusinessCategory(mSubList);
					}
					cats.add(mClass);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return null;
			}
			Log.i("Merchant", "cats:" + cats.toString());
		}
		return cats;
	}
	/**
	 * 获取业户信息
	 */
	private ArrayList<MerchantsInfo> getMerchants(MerchantRequest para) {
		// Runs on GetMerchantsTask's background thread. Besides returning the page, it writes
		// rowsCount and pageCount, which the UI thread reads later.
		ArrayList<MerchantsInfo> infos = new ArrayList<MerchantsInfo>();
		try {
			// The body keys are the ones the server reads; orderType carries orderBy, the index
			// picked in the order popup.
			JSONStringer mJsonStringer = new JSONStringer().object()
					.key("lat").value(para.getLat()).key("lon")
					.value(para.getLon()).key("cat_id").value(para.getCat_id())
					.key("distance").value(para.getDistance())
					.key("business_name").value(para.getBusiness_name())
					.key("business_area").value(para.getBusiness_area())
					.key("currentPage").value(para.getCurrentPage())
					.key("pageSize").value(para.getPageSize())
					.key("orderType").value(para.getType()).endObject();
			Log.i("Merchant", "URL:" + "https://bm-service.example/api/QueryService.asmx/getBusiness"
					+ mJsonStringer.toString());
			String result = HttpGetOrPost.getHttpPost("https://bm-service.example/api/QueryService.asmx/getBusiness", mJsonStringer.toString());
			Log.i("Merchant", result);
			// Same double-encoded envelope as the category reply. A non-OK result returns null,
			// which onPostExecute treats like an empty page.
			JSONObject jObject = new JSONObject(new JSONObject(result).getString("d"));
			if (!jObject.getString("result").equals("OK")) {
				return null;
			}
			// totalRecord and totalPage arrive as strings and are converted with Integer.valueOf.
			rowsCount = Integer.valueOf(jObject.getString("totalRecord"));
			pageCount = Integer.valueOf(jObject.getString("totalPage"));
			JSONArray mArray = jObject.getJSONArray("DataList");
			for (int i = 0; i < mArray.length(); i++) {
				JSONObject jo = mArray.getJSONObject(i);
				MerchantsInfo mMerchantsInfo = new MerchantsInfo();
				mMerchantsInfo.setBusiness_id(jo.getInt("business_id"));
				mMerchantsInfo.setBusiness_name(jo.getString("business_name"));
				mMerchantsInfo.setStar_level(jo.getInt("star_level"));
				mMerchantsInfo.setBusiness_addr(jo.getString("business_addr"));
				mMerchantsInfo.setLat(jo.getString("lat"));
				mMerchantsInfo.setLon(jo.getString("lon"));
				mMerchantsInfo.setMeter(jo.getInt("meter"));
				// A missing rebate counts as 0 and leaves the rebate unset. A value from 1 to 99
				// becomes its first digit, a dot and its second digit, so 85 becomes "8.5". A
				// one-digit value such as 5 has no second char, so charAt(1) throws and the catch
				// leaves the rebate unset.
				int rebate = jo.optInt("rebate",0);
				if(rebate > 0 && rebate < 100) {
					try {
						String str = String.valueOf(rebate);
						mMerchantsInfo.setRebate(str.charAt(0) + "." + str.charAt(1));
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
				mMerchantsInfo.setClick_count(jo.getInt("click_count"));
				mMerchantsInfo.setBusiness_thumb(jo.getString("business_thumb"));
				infos.add(mMerchantsInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		Log.i("Merchant", infos.toString());
		return infos;
	}

	/**
	 * 查询业户数据
	 */
	private class GetMerchantsTask extends
			AsyncTask<MerchantRequest, Integer, ArrayList<MerchantsInfo>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ArrayList<MerchantsInfo> doInBackground(
				MerchantRequest... params) {
			// Only the first argument is used, and getMerchants always passes exactly one request.
			return getMerchants(params[0]);
		}

		@Override
		protected void onPostExecute(ArrayList<MerchantsInfo> result) {
			super.onPostExecute(result);
			Log.i("around", result + "");
			// A null result (error or non-OK) or an empty page changes nothing. Otherwise rows are
			// appended, which is how later pages pile up under earlier ones.
			if (result != null && result.size() > 0) {
				mMerchantsList.addAll(result);
				mMerchantAdapter.notifyDataSetChanged();
			}
		}
	}

	private class GetMerchantCatTask extends
			AsyncTask<Void, Integer, ArrayList<MerchantCat>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ArrayList<MerchantCat> doInBackground(Void... params) {
			// Assigns the shared field directly on the background thread, so widgetClick can see
			// the tree as soon as parsing ends, without waiting for onPostExecute.
			mMerchantCats = getMerchantCat();
			return mMerchantCats;
		}

		@Override
		protected void onPostExecute(ArrayList<MerchantCat> result) {
			super.onPostExecute(result);
		}
	}

	/**
	 * 显示分类Pop
	 */
	private void showClassPop() {
		View merchantsClassView = getActivity().getLayoutInflater().inflate(R.layout.popup_merchant_class, null);
		LinearLayout mLayout = (LinearLayout) merchantsClassView.findViewById(R.id.popup_ll);
		//点击外部消失
		mLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touches that no child list consumes fall through to this full-size layout and
				// close the popup; returning false leaves the event unconsumed.
				if (mMerchantsClassPopupWindow != null)
					mMerchantsClassPopupWindow.dismiss();
				return false;
			}
		});
		ListView mLeftLv = (ListView) merchantsClassView.findViewById(R.id.left_lv);
		final ListView mRightLv = (ListView) merchantsClassView.findViewById(R.id.right_lv);
		
		// The left list highlights the parent of the last applied pick, not the row last browsed.
		mLeftAdapter = new MerchantCatLeftAdapter(getActivity(), mMerchantCats);
		mLeftLv.setAdapter(mLeftAdapter);
		mLeftAdapter.setSelected(lastLeft);
		mLeftAdapter.notifyDataSetChanged();
		
		// If that parent has children, the right list is pre-filled with them and the applied
		// sub-row is highlighted.
		if (mMerchantCats.get(lastLeft).getIsLastNode() == 0) {
			RightAdapter adapter = new RightAdapter(getActivity(), mMerchantCats.get(lastLeft).getSubBusinessCategory());
			mRightLv.setAdapter(adapter);
			adapter.setSelection(right);
			adapter.notifyDataSetChanged();
			Log.i("Main", "right:" + right);
			mRightLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// left equals lastLeft here, because tapping any left row replaces this
					// listener or dismisses the popup.
					lastLeft = left;
					right = position;
					currentCat = mMerchantCats.get(lastLeft).getSubBusinessCategory().get(position).getCat_id();
					mCatTv.setText(mMerchantCats.get(lastLeft).getSubBusinessCategory().get(position).getCat_name());
					mMerchantsList.clear();
					mMerchantAdapter.notifyDataSetChanged();
					pageIndex = 1;
					getMerchants();
					mMerchantsClassPopupWindow.dismiss();
				}
			});
		}
		mLeftLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int pos,long id) {
				// Browsing a parent only moves the highlight; lastLeft and right change only when
				// a pick is applied.
				left = pos;
				mLeftAdapter.setSelected(pos);
				if (mMerchantCats.get(pos).getIsLastNode() == 0) {
					RightAdapter adapter = new RightAdapter(getActivity(), mMerchantCats.get(pos).getSubBusinessCategory());
					mRightLv.setAdapter(adapter);
					mRightLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							lastLeft = left;
							right = position;
							currentCat = mMerchantCats.get(pos).getSubBusinessCategory().get(position).getCat_id();
							// Row 0 is the parent's own entry, so the tab shows the parent's name
							// rather than that entry's label.
							if (position == 0)
								mCatTv.setText(mMerchantCats.get(pos).getCat_name());
							else
								mCatTv.setText(mMerchantCats.get(pos).getSubBusinessCategory().get(position).getCat_name());
							mMerchantsList.clear();
							mMerchantAdapter.notifyDataSetChanged();
							pageIndex = 1;
							getMerchants();
							mMerchantsClassPopupWindow.dismiss();
						}
					});
				} else {
					// A parent without children is applied at once with its own cat_id; for
					// example, the leading entry restores cat_id 0.
					lastLeft = left;
					currentCat = mMerchantCats.get(pos).getCat_id();
					mCatTv.setText(mMerchantCats.get(pos).getCat_name());
					mMerchantsList.clear();
					mMerchantAdapter.notifyDataSetChanged();
					pageIndex = 1;
					getMerchants();
					mMerchantsClassPopupWindow.dismiss();
				}
				mLeftAdapter.notifyDataSetChanged();
			}
		});
		mMerchantsClassPopupWindow = new PopupWindow(merchantsClassView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mMerchantsClassPopupWindow.setFocusable(true);
		mMerchantsClassPopupWindow.setOutsideTouchable(true);
		// A non-null background lets PopupWindow act on outside touches, so setOutsideTouchable
		// takes effect.
		mMerchantsClassPopupWindow.setBackgroundDrawable(new ColorDrawable());
		mMerchantsClassPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Drops any left row that was browsed but not applied, so the next popup opens at
				// the applied parent.
				left = lastLeft;
			}
		});
		// Anchored under the tab bar and sized to fill its parent, so the empty area below the
		// lists catches dismiss taps.
		mMerchantsClassPopupWindow.showAsDropDown(mTabLayout);
	}

	/**
	 * Merchants class adapter
	 * 
	 */
	public class RightAdapter extends BaseAdapter {

		/**
		 * Starts from the field right, so a newly built adapter highlights the applied sub-row
		 * unless setSelection changes it.
		 */
		private int selection = right;
		private ArrayList<MerchantCat> mList;
		private Context ctx;

		public RightAdapter(Context ctx, ArrayList<MerchantCat> mList) {
			this.ctx = ctx;
			this.mList = mList;
		}

		public void setSelection(int position) {
			selection = position;
		}

		@Override
		public int getCount() {
			// Reports zero rows for a null or empty list.
			return mList != null && mList.size() > 0 ? mList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(ctx).inflate(R.layout.item_right_class, null);
			}
			final TextView mTextView = (TextView) convertView.findViewById(R.id.name_tv);
			mTextView.setText(mList.get(position).getCat_name());
			// Colours are set only while the left list shows the applied parent; while browsing
			// another parent, a row keeps whatever colour its view already had.
			if (lastLeft == left) {
				if (selection == position) {
					mTextView.setTextColor(ctx.getResources().getColor(R.color.title_bg));
				} else {
					mTextView.setTextColor(ctx.getResources().getColor(R.color.main_text_color));
				}
			}
			return convertView;
		}
	}

	/**
	 * 距离PopupWindow
	 */
	private void showDistancePopup() {
		View mView = getActivity().getLayoutInflater().inflate(R.layout.popup_conditions_lv, null);
		LinearLayout mLayout = (LinearLayout) mView.findViewById(R.id.conditionsLayout);
		mLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mDistancePopupWindow != null)
					mDistancePopupWindow.dismiss();
				return false;
			}
		});
		ListView mListView = (ListView) mView.findViewById(R.id.regionLv);
		mListView.setAdapter(new DistanceAdapter(getActivity(), mDistanceList,1));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Row 0 sends a fixed value instead of its label. Rows 1-3 send their meter
				// string, so row 2 sends "3000" and the tab shows "3000米".
				if (position == 0) {
					mDistanceTv.setText(mDistanceList[0]);
					distance = "9999999";
				} else {
					mDistanceTv.setText(mDistanceList[position] + "米");
					distance = mDistanceList[position];
				}
				mMerchantsList.clear();
				mMerchantAdapter.notifyDataSetChanged();
				pageIndex = 1;
				getMerchants();
				mDistancePopupWindow.dismiss();
			}
		});
		mDistancePopupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mDistancePopupWindow.setFocusable(true);
		mDistancePopupWindow.setOutsideTouchable(true);
		mDistancePopupWindow.setBackgroundDrawable(new ColorDrawable());
		mDistancePopupWindow.showAsDropDown(mTabLayout);
	}

	/**
	 * 排序PopupWindow
	 */
	private void showOrderPopup() {
		View mView = getActivity().getLayoutInflater().inflate(R.layout.popup_conditions_lv, null);
		LinearLayout mLayout = (LinearLayout) mView.findViewById(R.id.conditionsLayout);
		mLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mOrderByPopupWindow != null)
					mOrderByPopupWindow.dismiss();
				return false;
			}
		});
		ListView mListView = (ListView) mView.findViewById(R.id.regionLv);
		mListView.setAdapter(new DistanceAdapter(getActivity(), mOrderList, 2));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The row index becomes orderBy directly, so mOrderList must stay in the order of
				// the server's orderType codes. orderBy is set before getMerchants copies it into
				// the request.
				mOrderTv.setText(mOrderList[position]);
				mMerchantsList.clear();
				mMerchantAdapter.notifyDataSetChanged();
				pageIndex = 1;
				orderBy = position;
				getMerchants();
				mOrderByPopupWindow.dismiss();
			}
		});
		mOrderByPopupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mOrderByPopupWindow.setFocusable(true);
		mOrderByPopupWindow.setBackgroundDrawable(new ColorDrawable());
		mOrderByPopupWindow.setOutsideTouchable(true);
		mOrderByPopupWindow.showAsDropDown(mTabLayout);
	}
}
