/*
 * Shows a paged, filterable list of new-house listings fetched from a remote endpoint, and lets
 * the user book a viewing of a listing or share it. initView wires the list, the four filter tabs
 * and the search button, then initData loads the login state and the filter option lists and
 * requests page 1. Every new query (search, filter pick, pull-to-refresh) clears mHouses, sets
 * currPage to 1 and calls getHouseList, which builds a JSON request from the shared filter fields
 * and appends the reply to mHouses. Adapter callbacks lead to look and share, which send a
 * logged-out user to LoginActivity.
 */
package com.ixtabex.inforport.house.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cn.sharesdk.onekeyshare.OneKeyShareCallback;
import com.cn.sharesdk.onekeyshare.OnekeyShare;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtabex.inforport.AppConfig;
import com.ixtabex.inforport.Constants;
import com.ixtabex.inforport.InforPortApplication;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.common.activity.LoginActivity;
import com.ixtabex.inforport.common.bean.Enroll;
import com.ixtabex.inforport.common.bean.ListResponse;
import com.ixtabex.inforport.common.bean.WxRequest;
import com.ixtabex.inforport.common.bean.WxResponse;
import com.ixtabex.inforport.house.activity.NewHouseDetailActivity;
import com.ixtabex.inforport.house.adapter.ConditionsAdapter;
import com.ixtabex.inforport.house.adapter.NewHouseAdapter;
import com.ixtabex.inforport.house.bean.Conditions;
import com.ixtabex.inforport.house.bean.HouseSearchRequest;
import com.ixtabex.inforport.house.bean.NewHouse;

import java.io.Serializable;
import java.util.ArrayList;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.SystemTool;
import org.kymjs.kjframe.widget.ClearEditText;
import org.kymjs.kjframe.widget.KJListView;
import org.kymjs.kjframe.widget.KJRefreshListener;

/**
 * 新房模块 fragment
 */
public class NewHouseFragment extends Fragment implements View.OnClickListener, NewHouseAdapter.IlookHouse,
		NewHouseAdapter.MyShare
{
	private LinearLayout mTabLayout;
	//地域
	private LinearLayout mRegionLayout;
	//价格
	private LinearLayout mPriceLayout;
	//类型
	private LinearLayout mTypeLayout;
	//距离
	private LinearLayout mDistanceLayout;
	
	//地域
	private TextView mRegionTv;
	//价格
	private TextView mPriceTv;
	//类型
	private TextView mTypeTv;
	//距离
	private TextView mDistanceTv;
	
	private KJListView mHouseLv;
	
	private ClearEditText mSearchEt;
	private ImageView mSearchIv;
	
	private NewHouseAdapter mHouseAdapter;
	
	/*地域列表*/
	private ArrayList<Conditions> mRegions = new ArrayList<Conditions>();
	/*距离列表*/
	private ArrayList<Conditions> mDistances = new ArrayList<Conditions>();
	/*价格列表*/
	private ArrayList<Conditions> mPrices = new ArrayList<Conditions>();
	/*物业类别*/
	private ArrayList<Conditions> mTypes = new ArrayList<Conditions>();
	
	private PopupWindow mConditionPopupWindow; 
	
	/**
	 * Set by onClick just before showRegionPop, so the popup's item click knows which label and
	 * filter field to update; only the values 1 to 4 are handled, and any other value updates
	 * neither.
	 */
	private int categoryType = 1; // 1 为地域 2 为 价格 3 为 物业类型 4 为距离
	
	private ArrayList<NewHouse> mHouses = new ArrayList<NewHouse>();

	/**
	 * 1-based page index sent to the server; set to 1 for every new query and advanced only in
	 * onLoadMore.
	 */
	private int currPage = 1;
	private int pageSize = 10;
	
	/**
	 * Row count and page count from the latest accepted reply: total gates onLoadMore, and
	 * pageCount decides whether pull-to-load stays on.
	 */
	private int total = 0;
	private int pageCount = 0;
	/*当前查询的序号（从第一页请求时加一），较早查询的结果不再加入列表*/
	private int requestNo = 0;
	
	/*关键字*/
	private String key = "";
	/*搜索条件*/
	private String region = "";
	private String price = "";
	private String type = "";
	private String distance = "";
	/*经纬度*/
	private String lon = "";
	private String lat = "";
	
	private Gson mGson = new Gson();
	
	/**
	 * Static, so shared by every instance of this fragment; set from the application in initData
	 * and from preferences in share.
	 */
	public static boolean isLogin = false;
	public static String token;
	
	private InforPortApplication mApplication;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		return inflater.inflate(R.layout.fragment_new_house, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		// initView must run first, because initData ends in getHouseList, which reads mSearchEt
		// and notifies mHouseAdapter.
		initView();
		initData();
	}
	
	/* 
	 * @description: 初始化View
	 */
	private void initView()
	{
		View mView = getView();
		
		mTabLayout = (LinearLayout)mView.findViewById(R.id.tabLayout);
		//地域
		mRegionLayout = (LinearLayout)mView.findViewById(R.id.conditionsLayout);
		//价格
		mPriceLayout = (LinearLayout)mView.findViewById(R.id.priceLayout);
		//类型
		mTypeLayout = (LinearLayout)mView.findViewById(R.id.typeLayout);
		//距离
		mDistanceLayout = (LinearLayout)mView.findViewById(R.id.distanceLayout);
		//地域
		mRegionTv = (TextView)mView.findViewById(R.id.regionTv);
		//价格
		mPriceTv = (TextView)mView.findViewById(R.id.priceTv);
		//类型
		mTypeTv = (TextView)mView.findViewById(R.id.typeTv);
		//距离
		mDistanceTv = (TextView)mView.findViewById(R.id.distanceTv);
		
		mHouseLv = (KJListView)mView.findViewById(R.id.houseLv);
		
		mSearchEt = (ClearEditText)mView.findViewById(R.id.searchEt);
		mSearchIv = (ImageView)mView.findViewById(R.id.searchIv);
		mSearchIv.setOnClickListener(this);
		
		// The adapter is given mHouses itself, so every clear or addAll on that list is followed
		// by notifyDataSetChanged; the fragment is passed twice, as the view-house and the share
		// listener.
		mHouseAdapter = new NewHouseAdapter(mHouses,getActivity(), NewHouseFragment.this, NewHouseFragment.this);
		mHouseLv.setAdapter(mHouseAdapter);
		mHouseLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) 
			{
				Intent  intent = new Intent(getActivity(),NewHouseDetailActivity.class);
				// 列表带下拉刷新头部，位置需减一
				intent.putExtra("house",(Serializable) mHouses.get(position - 1));
				startActivity(intent);
			}
		});
		mHouseLv.setPullRefreshEnable(true);
		// Load-more starts off and is switched on in getHouseList only when the server reports
		// more pages than the current one.
		mHouseLv.setPullLoadEnable(false);
		mHouseLv.setOnRefreshListener(new KJRefreshListener() {
			
			@Override
			public void onRefresh() 
			{
				// Refresh drops everything loaded so far and restarts at page 1; because currPage
				// becomes 1, getHouseList also takes a new request number, so a reply still in
				// flight is ignored.
				mHouseLv.stopRefreshData();
				mHouses.clear();
				mHouseAdapter.notifyDataSetChanged();
				currPage = 1;
				getHouseList();
			}
			
			@Override
			public void onLoadMore() 
			{
				// Asks for another page only while rows remain beyond those already requested:
				// with total 25 and pageSize 10, currPage 2 gives 25 > 20 and loads page 3, while
				// at page 3 the test 25 > 30 fails and nothing happens.
				if(total > pageSize * currPage)
				{
					mHouseLv.stopRefreshData();
					currPage ++;
					getHouseList();
				}
			}
		});
		
		mRegionLayout.setOnClickListener(this);
		mPriceLayout.setOnClickListener(this);
		mTypeLayout.setOnClickListener(this);
		mDistanceLayout.setOnClickListener(this);
	}
	
	private void initData()
	{
		isLogin = PreferenceHelper.readBoolean(getActivity(), "lyxxg_sp", "isLogin");
		mApplication = InforPortApplication.getInstance();
		isLogin = mApplication.isLogin();
		token = mApplication.getToken();
		// These lists replace the empty ones set at declaration; onClick hands whichever one
		// belongs to the tapped tab to showRegionPop.
		mRegions = Constants.getDistricts();
		mPrices = Constants.getNewHousePrices();
		mTypes = Constants.getBuildTypes();
		mDistances = Constants.getDistances();
		
		getHouseList();
	}
	
	/*
	 * 
	 * @description: 获取列表
	 */
	private void getHouseList()
	{
		// The keyword is read from the search box on every call, so a later page uses whatever
		// text is in the box at that moment.
		key = mSearchEt.getText().toString();
		// With no network nothing is sent and only a toast is shown.
		if(SystemTool.checkNet(getActivity()))
		{
			HttpParams mParams = new HttpParams();
			WxRequest<HouseSearchRequest> mWxRequest = new WxRequest<HouseSearchRequest>();
			HouseSearchRequest mRequest = new HouseSearchRequest();
			mRequest.setKey(key);
			mRequest.setDistrict(region);
			mRequest.setPrice(price);
			mRequest.setFtype(type);
			mRequest.setDistance(distance);
			mRequest.setPageIndex(currPage+"");
			mRequest.setPageSize(pageSize+"");
			mRequest.setLon(lon);
			mRequest.setLat(lat);
			
			mWxRequest.setMethodName("getNewHouselist");
			mWxRequest.setObjectData(mRequest);
			
			String request = mGson.toJson(mWxRequest).toString();
			// Collapses each doubled backslash in the Gson output into a single backslash before
			// the text is sent.
			request= request.replace("\\\\", "\\");
			Log.i("New","入参:" + request);
			mParams.put(request);
			
			// Only a page-1 query takes a new number, and later pages reuse the current one. If
			// page 1 goes out as number 3 and the user picks a filter before it answers, the new
			// query is number 4, so the late reply to number 3 fails the check in onSuccess and is
			// not appended.
			final int no = currPage == 1 ? ++requestNo : requestNo;
			KJHttp mHttp = new KJHttp();
			mHttp.post("https://hi.portal.example/api/fangchan.php", mParams, new HttpCallBack() {
				
				@Override
				public void onSuccess(String response) 
				{
					super.onSuccess(response);
					Log.i("New",response);
					if(no != requestNo)
					{
						return;
					}
					WxResponse<ListResponse<NewHouse>> mResponse = mGson.fromJson(response, new TypeToken<WxResponse<ListResponse<NewHouse>>>(){}.getType());
					// A result of fail shows the server's message and leaves the list as it is.
					if(mResponse.getResult().equals("fail"))
					{
						ViewInject.toast(mResponse.getMessage());
					}
					else
					{
						// A success with no objectData is treated as an empty result.
						if(mResponse.getObjectData() == null)
						{
							ViewInject.toast(mApplication.getString(R.string.house_no_data));
						}
						else
						{
							ArrayList<NewHouse> mTempList = mResponse.getObjectData().getDataList();
							mHouses.addAll(mTempList);
							String rowsCount = mResponse.getObjectData().getRowsCount();
							String totalPage = mResponse.getObjectData().getPageCount();
							
							// Integer.valueOf throws NumberFormatException if either count is not
							// integer text.
							total = Integer.valueOf(rowsCount);
							pageCount = Integer.valueOf(totalPage);
							
							mHouseAdapter.notifyDataSetChanged();
							
							if(total <= 0)
							{
								ViewInject.toast(mApplication.getString(R.string.house_no_data));
							}
							
							// For example, with pageCount 3, pull-to-load stays on after pages 1
							// and 2 and turns off once page 3 has been added.
							if(pageCount > currPage)
							{
								mHouseLv.setPullLoadEnable(true);
							}
							else
							{
								mHouseLv.setPullLoadEnable(false);
							}
						}
					}
				}

				@Override
				public void onFailure(Throwable throwable, int errorNo,
						String strMsg) 
				{
					// A failed request only reaches the base callback: no toast is shown and the
					// list keeps what it had.
					super.onFailure(throwable, errorNo, strMsg);
				}
			});
		}
		else
		{
			ViewInject.toast(getString(R.string.net_unavalaible));
		}
	}
	
	/**
	 * 筛选条件 popupWindow
	 * @param mList 列表
	 */
	private void showRegionPop(final ArrayList<Conditions> mList)
	{
		// A new view and PopupWindow are built on every tab tap, and mConditionPopupWindow always
		// points at the latest one.
		View mView = getActivity().getLayoutInflater().inflate(R.layout.popup_conditions_lv, null);
		LinearLayout mLayout = (LinearLayout)mView.findViewById(R.id.conditionsLayout);
		mLayout.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				// The layout's own listener gets touches the option list does not take, so tapping
				// outside the list closes the popup.
				if(mConditionPopupWindow != null)
				{
					mConditionPopupWindow.dismiss();
				}
				return false;
			}
		});
		ListView mListView = (ListView)mView.findViewById(R.id.regionLv);	
		mListView.setAdapter(new ConditionsAdapter(mList, getActivity()));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) 
			{
				// categoryType, set in onClick before this popup opened, chooses which tab label
				// shows the picked name and which filter field takes its id.
				switch (categoryType) 
				{
				case 1:
					mRegionTv.setText(mList.get(position).getName());
					region = mList.get(position).getId();
					break;
				case 2:
					mPriceTv.setText(mList.get(position).getName());
					price = mList.get(position).getId();
					break;
				case 3:
					mTypeTv.setText(mList.get(position).getName());
					type = mList.get(position).getId();
					break;
				case 4:
					mDistanceTv.setText(mList.get(position).getName());
					distance = mList.get(position).getId();
					break;
				}
				//清空列表，后执行列表获取
				mHouses.clear();
				mHouseAdapter.notifyDataSetChanged();
				// A new filter always restarts at page 1, which also gives getHouseList a new
				// request number.
				currPage = 1;
				getHouseList();
				mConditionPopupWindow.dismiss();
			}
		});
		
		mConditionPopupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Focusable together with a background drawable and outside-touchable lets a touch outside
		// the window or the back key dismiss it.
		mConditionPopupWindow.setFocusable(true);  
		mConditionPopupWindow.setBackgroundDrawable(new ColorDrawable());  
		mConditionPopupWindow.setOutsideTouchable(true);			
		// Anchored below the tab row, so the tabs stay visible above the options.
		mConditionPopupWindow.showAsDropDown(mTabLayout);
	}
	
	/*
	 * @description: 看房
	 * @param id
	 */
	private void look(String id)
	{
		// Reads the static isLogin last set in initData or share; a logged-out user is sent to
		// LoginActivity, with FROM_WHICH marking this screen as where they came from.
		if(isLogin)
		{
			if(SystemTool.checkNet(getActivity()))
			{
				HttpParams mHttpParams = new HttpParams();
				WxRequest<Enroll> mWxRequest = new WxRequest<Enroll>();
				Enroll mEnroll = new Enroll();
				mEnroll.setToken(token);
				// The enroll request carries the stored token, the type kanfang and the listing id
				// as matterId.
				mEnroll.setType("kanfang");
				mEnroll.setMatterId(id);
				mWxRequest.setMethodName("enroll");
				mWxRequest.setObjectData(mEnroll);
				String request = mGson.toJson(mWxRequest);
				Log.i("Enroll","入参：matterId=" +  id);
				mHttpParams.put(request);
				
				KJHttp mHttp = new KJHttp();
				mHttp.post("https://hi.portal.example/api/common.php", mHttpParams, new HttpCallBack() {
					
					@Override
					public void onSuccess(String response) 
					{
						super.onSuccess(response);
						Log.i("Enroll","出参：" +  response);
						// Parsed as a raw WxResponse, because only the result and message are
						// read.
						WxResponse mResponse = mGson.fromJson(response, new TypeToken<WxResponse>(){}.getType());
						if(mResponse.getResult().equals("fail"))
						{
							ViewInject.toast(mResponse.getMessage());
						}
						else
						{
							ViewInject.toast(getString(R.string.enroll_success));
						}
					}
				});
			}
			else
			{
				ViewInject.toast(getString(R.string.net_unavalaible));
			}
		}
		else
		{
			ViewInject.toast(getString(R.string.nologin));
			AppConfig.FROM_WHICH = AppConfig.FROM_NEW_HOUSE;
			Intent intent = new Intent(getActivity(),LoginActivity.class);
			startActivity(intent);
		}
	}
	
	/*
	 * @description: 分享
	 */
	private void share(String id,String name,String img){
		// This reads the login flag from preferences rather than from the application and stores
		// it in the static isLogin, so look sees this value afterwards.
		isLogin = PreferenceHelper.readBoolean(getActivity(), "lyxxg_sp", "isLogin");
		if(!isLogin){
			ViewInject.toast("未登录，请先登录！");
			AppConfig.FROM_WHICH = AppConfig.FROM_NEW_HOUSE;
			Intent intent = new Intent(getActivity(),LoginActivity.class);
			startActivity(intent);
		}else{
			showShare(name,img);
		}
	}
	
	/**
	 * Builds a one-key share dialog whose text is the listing name followed by the app page
	 * address, with the listing image attached.
	 */
	private void showShare(String name,String img) {
		 OnekeyShare oks = new OnekeyShare();
		 oks.setDialogMode();
		 oks.disableSSOWhenAuthorize();
		// 显示标志，也可以设置笑脸什么的
		 oks.setNotification(R.drawable.icon, getString(R.string.app_name));
		// title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
		 oks.setTitle("智慧临沂");
		//text是分享文本，所有平台都需要这个字段
		oks.setText(name + "http://www.portal.example/app/");
		 oks.setImageUrl(img);
		// url仅在微信（包括好友和朋友圈）中使用
		 oks.setUrl("http://www.portal.example/app/");
		 OneKeyShareCallback cb = new OneKeyShareCallback();
		// 是否直接分享（true则直接分享）
		 oks.setSilent(true);
		 oks.show(getActivity());
	}

	@Override
	public void onClick(View v)
	{
		// Each of the four filter tabs sets categoryType before opening the popup with its own
		// list; the search icon restarts the query at page 1 with the current box text and
		// filters.
		switch (v.getId()) 
		{
			/*筛选：地域*/
		case R.id.conditionsLayout:
			categoryType = 1;
			showRegionPop(mRegions);
			break;
			/*价格*/
		case R.id.priceLayout:
			categoryType = 2;
			showRegionPop(mPrices);
			break;
			/*类型*/
		case R.id.typeLayout:
			categoryType = 3;
			showRegionPop(mTypes);
			break;
			/*距离*/
		case R.id.distanceLayout:
			categoryType = 4;
			showRegionPop(mDistances);
			break;
		case R.id.searchIv:
			currPage = 1;
			mHouses.clear();
			mHouseAdapter.notifyDataSetChanged();
			getHouseList();
			break;
		}
	}

	@Override
	public void lookHouse(String id) 
	{
		// Adapter callback for a listing's viewing button; all checks happen in look.
		look(id);
	}
	
	@Override
	public void Share(String id,String name,String img) {
			// Adapter callback for a listing's share button; share checks the login state before
			// any dialog is shown.
			share(id,name,img);
	}
}
