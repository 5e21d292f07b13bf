/*
 * Shows a points-mall goods list with a category filter, a search box and an ad carousel. initData
 * starts three independent asynchronous POSTs: categories, carousel images, and the first page of
 * goods. The goods list shares paging state (pageIndex, pageSize, total, pageCount). Refresh,
 * search and picking a category clear the list, reset pageIndex to 1 and refetch, while load-more
 * advances the page. Sign-up requests arrive from the list adapter through the SignUp callback. A
 * logged-in user is sent to the order screen with the item's details, and otherwise to the login
 * screen.
 */
package com.ixtabex.inforport.integral.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.common.activity.LoginActivity;
import com.ixtabex.inforport.common.bean.ListResponse;
import com.ixtabex.inforport.common.bean.WxRequest;
import com.ixtabex.inforport.common.bean.WxResponse;
import com.ixtabex.inforport.integral.adapter.CategoryAdapter;
import com.ixtabex.inforport.integral.adapter.ImageSAdapter;
import com.ixtabex.inforport.integral.adapter.IntegralAdapter;
import com.ixtabex.inforport.integral.adapter.IntegralAdapter.SignUp;
import com.ixtabex.inforport.integral.bean.CategoryResponse;
import com.ixtabex.inforport.integral.bean.IntegralReSponse;
import com.ixtabex.inforport.integral.bean.IntegralRequest;
import com.ixtabex.inforport.integral.sliding.widget.CircleFlowIndicator;
import com.ixtabex.inforport.integral.sliding.widget.ViewFlow;
import com.ixtabex.inforport.phone.avtivity.OrderActivity;
import com.ixtabex.inforport.phone.bean.ImageResponse;

import java.util.ArrayList;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.SystemTool;
import org.kymjs.kjframe.widget.ClearEditText;
import org.kymjs.kjframe.widget.KJListView;
import org.kymjs.kjframe.widget.KJRefreshListener;

/**
 * 积分商城
 */
public class IntegralActivity extends KJActivity implements SignUp{
	@BindView(id = R.id.headRl)
	private RelativeLayout headRl;
	@BindView(id = R.id.searchEt)
	private ClearEditText mSearchEt;
	@BindView(click = true,id = R.id.seach_btn)
	private Button search;
	@BindView(id = R.id.viewflow)
	private ViewFlow viewFlow;
	@BindView(id = R.id.integrallist)
	private KJListView integrallist;
	@BindView(click = true,id = R.id.category)
	private Button category;
	/**
	 * Items requested per page; pageIndex is 1-based.
	 */
	private int pageSize = 5;
	private int pageIndex = 1;
	/**
	 * total is the server's row count and pageCount its page count, both taken from the latest
	 * goods response.
	 */
	private int total = 0;
	private int pageCount = 0;
	private IntegralAdapter mAdapter;
	/**
	 * Overwritten with the search box text on every goods request, so a category name stored here
	 * is replaced before it is sent.
	 */
	private String key;
	/**
	 * Number of carousel images loaded; used as the flow's side buffer and to compute its start
	 * position.
	 */
	private int num;
	private PopupWindow mpop;
	/**
	 * Selected category id, sent as cat_id; null until a category is picked.
	 */
	private String mId;
	private Gson gson = new Gson();
	/**
	 * Backing list of mAdapter; pages are appended to it, and it is cleared before page 1 is
	 * reloaded.
	 */
	private ArrayList<IntegralReSponse> integralReSponse = new ArrayList<IntegralReSponse>();
	/**
	 * Refreshed from preferences in both initData and onResume, so a login done on another screen
	 * is seen on return.
	 */
	public static boolean isLogin = false;
	private ArrayList<ImageResponse> mAdsList = new ArrayList<ImageResponse>();
	/**
	 * Null until the category response arrives; the category button checks it before opening the
	 * popup.
	 */
	private ArrayList<CategoryResponse> types;
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_integral_mall);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		isLogin = PreferenceHelper.readBoolean(aty, "lyxxg_sp", "isLogin");
	}

	@Override
	public void initData() {
		// All three requests are asynchronous, so their callbacks can arrive in any order.
		getTypes("type");
		getAdsUrl();
		getIntegralList();
		isLogin = PreferenceHelper.readBoolean(aty, "lyxxg_sp", "isLogin");
		mAdapter = new IntegralAdapter(aty, integralReSponse,this);
		integrallist.setAdapter(mAdapter);
		integrallist.setPullLoadEnable(false);
		integrallist.setPullRefreshEnable(true);
		integrallist.setHeaderDividersEnabled(false);
		integrallist.setOnRefreshListener(new KJRefreshListener() {
			
			@Override
			public void onRefresh() {
				// Stops the refresh indicator, then restarts paging from page 1 on an empty list.
				integrallist.stopRefreshData();
				integralReSponse.clear();
				mAdapter.notifyDataSetChanged();
				pageIndex = 1;
				getIntegralList();
			}
			
			@Override
			public void onLoadMore() {
				// Example: total 12, pageSize 5. At pageIndex 2, 12 > 10, so page 3 is loaded; at
				// pageIndex 3, 12 > 15 fails, so the toast shows and load-more is turned off.
				if (total > pageSize * pageIndex) {
					integrallist.stopRefreshData();
					pageIndex += 1;
					getIntegralList();
				} else {
					ViewInject.toast(getString(R.string.no_more_data));
					integrallist.setPullLoadEnable(false);
				}
			}
		});
		super.initData();
	}
	
	@Override
	public void initWidget() {
		super.initWidget();
	}

	@SuppressWarnings("unchecked")
	private void showImg(){
		viewFlow.setAdapter(new ImageSAdapter(this,mAdsList));
		viewFlow.setmSideBuffer(num); // 实际图片张数,
		CircleFlowIndicator indic = (CircleFlowIndicator)findViewById(R.id.viewflowindic);
		viewFlow.setFlowIndicator(indic);
		viewFlow.setTimeSpan(4500);
		// With 3 images the start index is 3000, a multiple of the image count.
		viewFlow.setSelection(num * 1000); // 设置初始位置
		viewFlow.startAutoFlowTimer(); // 启动自动播放
        super.initWidget();
    }
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch(v.getId()){
		// A search restarts paging; the search text is read inside getIntegralList.
		case R.id.seach_btn:
			integralReSponse.clear();
			mAdapter.notifyDataSetChanged();
			pageIndex = 1;
			getIntegralList();
			break;
		case R.id.category:
			// A click while the popup is showing does nothing.
			if(mpop != null && mpop.isShowing()){
				
			}else{
				if(types != null && types.size() > 0){
					showpop(types);
				}else{
					// Shown while categories are missing or empty, including when the category
					// request was never sent.
					ViewInject.toast("正在查询级别条件...");
				}
			}
			break;
		}
	}
	/**
	 * 还是写类型筛选PopupWindow
	 * @param mList
	 */
	@SuppressWarnings("deprecation")
	private void showpop(final ArrayList<CategoryResponse> mList){
		View mView = getLayoutInflater().inflate(R.layout.pop_category, null);
		LinearLayout mLayout = (LinearLayout) mView.findViewById(R.id.categoryLayout);
		// Any touch on the popup's layout dismisses it; returning false lets the event continue to
		// child views.
		mLayout.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(mpop != null){
					mpop.dismiss();
				}
				return false;
			}
		});

		ListView mListView = (ListView)mView.findViewById(R.id.categorylist);
		mListView.setAdapter(new CategoryAdapter(this, mList));
		mListView.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Picking a category sets mId, then reloads from page 1 with the new filter.
				category.setText(mList.get(position).getCat_name());
				mpop.dismiss();
				mId = mList.get(position).getCat_id();
				key = mList.get(position).getCat_name();
				integralReSponse.clear();
				mAdapter.notifyDataSetChanged();
				pageIndex = 1;
				getIntegralList();
			}
		});
		// Size is given in pixels. A background drawable together with outside-touchable lets a
		// touch outside close the popup.
		mpop = new PopupWindow(mView,200,450);
		mpop.setAnimationStyle(R.style.integralPopup);
		mpop.setFocusable(true);
		mpop.setBackgroundDrawable(new ColorDrawable());
		mpop.setOutsideTouchable(true);
		mpop.showAsDropDown(category);
	}
	
	/**
	 * 获取积分商城列表
	 */
	private void  getIntegralList(){
		// Without a network nothing is sent; only a toast is shown.
		if (SystemTool.checkNet(aty)) {
			key = mSearchEt.getText().toString();
			HttpParams kjStringParams = new HttpParams();
			WxRequest<IntegralRequest> mRequest = new WxRequest<IntegralRequest>();
			IntegralRequest mIntegralRequest = new IntegralRequest();
			mIntegralRequest.setCat_id(mId);
			mIntegralRequest.setKey(key);
			// Page number and size are sent as strings inside the JSON body.
			mIntegralRequest.setPageIndex(pageIndex+"");
			mIntegralRequest.setPageSize(pageSize+"");
			mRequest.setObjectData(mIntegralRequest);
			mRequest.setMethodName("getGoodsList");
			String request = gson.toJson(mRequest);
			// The whole serialized request is passed as a single parameter.
			kjStringParams.put(request);
			Log.i("request","request"+request);
			KJHttp kjHttp = new KJHttp();
			kjHttp.post("https://mall.example/api/shop.php", kjStringParams,new HttpCallBack() {
				@Override
				public void onSuccess(String json) {
					Log.i("IntegralReSponse","IntegralReSponse"+json);
					WxResponse<ListResponse<IntegralReSponse>> wxResponse = gson.fromJson(
							json, new TypeToken<WxResponse<ListResponse<IntegralReSponse>>>() {
							}.getType());
					// A response counts as success when result is not "fail" and objectData is
					// present; otherwise the server message is toasted.
					if(!wxResponse.getResult().equals("fail")  && wxResponse.getObjectData() != null){
						String rowsCount = wxResponse.getObjectData().getRowsCount();
						String totalPage = wxResponse.getObjectData().getPageCount();
						// Integer.valueOf throws NumberFormatException if either count is not
						// numeric text.
						total = Integer.valueOf(rowsCount);
						pageCount = Integer.valueOf(totalPage);
						
						Log.i("phoneResponse",integralReSponse.toString());
						ArrayList<IntegralReSponse> mIntegralList = wxResponse.getObjectData().getDataList();
						// New items are appended after any earlier pages.
						integralReSponse.addAll(mIntegralList);
						mAdapter.notifyDataSetChanged();
						// Example: pageCount 3 and pageIndex 3 still enables pull-up; onLoadMore
						// then uses total to decide whether to fetch.
						if(pageCount >= pageIndex){
							integrallist.setPullLoadEnable(true);
						}else{
							integrallist.setPullLoadEnable(false);
						}
						
						// Shown when the server reports no matching rows.
						if (total <= 0) {
							ViewInject.toast(getString(R.string.no_more_data));
						}
					}else{
						ViewInject.toast(wxResponse.getMessage());
					}
				}
				
				// Failures only go to the base callback; the list stays as it was.
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
				}
			});
		}else{
			ViewInject.toast(getString(R.string.net_unavalaible));
		}
	}
	
	/**
	 * 获取广告url
	 */
	private void getAdsUrl(){
		// Unlike the other two requests, this one does not check the network first.
		HttpParams mHttpParams = new HttpParams();
		WxRequest<String> mWxRequest= new WxRequest<String>();
		mWxRequest.setObjectData("shop");
		mWxRequest.setMethodName("getBusinessCarousel");
    	String request = gson.toJson(mWxRequest);
		Log.i("imgs","入参："+request);
		mHttpParams.put(request);
		KJHttp mHttp = new KJHttp();
		mHttp.post("https://mall.example/api/slides2.php", mHttpParams, new HttpCallBack() {
			@Override
			public void onSuccess(String json) {
				Log.i("json","json"+json);
      			WxResponse<ListResponse<ImageResponse>> wxResponse =gson.fromJson(json, new TypeToken<WxResponse<ListResponse<ImageResponse>>>(){}.getType());
				if(!wxResponse.getResult().equals("fail") && wxResponse.getObjectData() != null){
					ArrayList<ImageResponse> imageResponses = wxResponse.getObjectData().getDataList();
					// Images are appended, num is updated to the new size, and showImg rebuilds
					// the carousel with it.
					mAdsList.addAll(imageResponses);
					num = mAdsList.size();
					Log.i("mAdsList","输出"+String.valueOf(mAdsList)+num);
					showImg();
				}else{
					ViewInject.toast(wxResponse.getMessage());
				}
			}
		});
	}
	
	/**
	 * 获取积分商城类别
	 * @param type
	 */
	private void getTypes(String type){
		// With no network, types stays null and the category button keeps showing its waiting
		// toast.
		if(SystemTool.checkNet(IntegralActivity.this)){
			HttpParams mHttpParams = new HttpParams();
			WxRequest<String> mWxRequest= new WxRequest<String>();
			mWxRequest.setMethodName("getGoodsCategory");
			mWxRequest.setObjectData("");
			String request = gson.toJson(mWxRequest);
			mHttpParams.put(request);
			Log.i("getGoodsCategory","入参："+request);
			KJHttp mHttp = new KJHttp();
			mHttp.post("https://mall.example/api/shop.php", mHttpParams, new HttpCallBack() {
				@Override
				public void onSuccess(String json) {
					super.onSuccess(json);
					WxResponse<ListResponse<CategoryResponse>> mWxResponse = gson.fromJson(json, new TypeToken<WxResponse<ListResponse<CategoryResponse>>>(){}.getType());
					if(!mWxResponse.getResult().equals("fail") && mWxResponse.getObjectData() != null){
						// Replaced only on a successful response; a failure leaves the previous
						// value, null at first.
						types = mWxResponse.getObjectData().getDataList();
					}
				}
			});
		}
	}
	
	private void signup(int position) {
		// Depends on the flag read from preferences in initData and onResume.
		if(isLogin){
			Intent intent = new Intent(aty, OrderActivity.class);
			// The order screen receives the goods image, id and name, plus a price string with a
			// points prefix.
			intent.putExtra("img", integralReSponse.get(position).getGoods_img());
			intent.putExtra("mobileId", integralReSponse.get(position).getGoods_id());
			intent.putExtra("moble_name", integralReSponse.get(position).getGoods_name());
			intent.putExtra("price", "积分"+integralReSponse.get(position).getGoods_point());
			IntegralActivity.this.startActivity(intent);
		}else{
			ViewInject.toast(getString(R.string.nologin));
			Intent intent =new Intent();
			intent.setClass(IntegralActivity.this,LoginActivity.class);
			IntegralActivity.this.startActivity(intent);
		}
	}
	
	@Override
	public void signUp(int position) {
		signup(position);
	}
}
