/*
 * Shows the details of one new-housing development. It reads the NewHouse passed in the intent,
 * posts a getNewHouseDetail request with its build id, and on success fills the text views and
 * puts a marker on the Baidu map. The activity forwards its own resume, pause and destroy calls to
 * the map view. Sharing and viewing sign-up first check the static login flag, which initData
 * reads from the application. Calling and navigation need the loaded detail, so until getDetail
 * succeeds they only show a toast.
 */
package com.ixtabex.inforport.house.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.cn.sharesdk.onekeyshare.OneKeyShareCallback;
import com.cn.sharesdk.onekeyshare.OnekeyShare;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.net.nachuan.net.imageloader.ImageLoader;
import com.ixtabex.inforport.AppConfig;
import com.ixtabex.inforport.InforPortApplication;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.common.activity.LoginActivity;
import com.ixtabex.inforport.common.activity.NewsDetailActivity;
import com.ixtabex.inforport.common.bean.Enroll;
import com.ixtabex.inforport.common.bean.WxRequest;
import com.ixtabex.inforport.common.bean.WxResponse;
import com.ixtabex.inforport.house.bean.NewHouse;
import com.ixtabex.inforport.house.bean.NewHouseDetail;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;
import org.kymjs.kjframe.utils.SystemTool;
import org.kymjs.kjframe.widget.DrawableCenterTextView;

public class NewHouseDetailActivity extends KJActivity{
	
	private Gson mGson=new Gson();
	@BindView(id=R.id.titleTv)private TextView mTitleTv;
	@BindView(id=R.id.picIv)private ImageView mPicIView;
	@BindView(id=R.id.priceTv)private TextView mPriceTv;
	@BindView(id=R.id.kpDateTv)private TextView mKPDateTv;
	@BindView(id=R.id.addrTv)private TextView mAddrTv;
	@BindView(id=R.id.wyTypeTv2)private TextView mWyTypeTv;
	@BindView(id=R.id.xkzhTv2)private TextView mXkzhTv;
	@BindView(id=R.id.jfDateTv2)private TextView mJfDateTv;
	@BindView(id=R.id.jzmjTv2)private TextView mJzmjTv;
	@BindView(id=R.id.dflTv2)private TextView mDflTv;
	@BindView(id=R.id.zdmjTv2)private TextView mZdmjTv;
	@BindView(id=R.id.builderTv)private TextView mBuilderTv;
	@BindView(id=R.id.lhlTv2)private TextView mGreenRateTv;
	@BindView(id=R.id.rjlTv2)private TextView mRjlTv;
	@BindView(id=R.id.zxzkTv2)private TextView mDecorateTv;
	@BindView(id=R.id.saleTelTv2)private TextView mSaleTelTv;
	@BindView(id=R.id.introductionTv)private TextView mIntroductionTv;
	private MapView mMapView;
	
	@BindView(id=R.id.lookHouseBtn,click=true)private Button mLookHouseBtn;
	@BindView(id=R.id.callTv,click=true)private DrawableCenterTextView mCallTv;
	@BindView(id=R.id.navTv,click=true)private DrawableCenterTextView mNavTv;
	@BindView(id=R.id.calcTv,click=true)private DrawableCenterTextView mCalcTv;
	@BindView(id=R.id.shareIv,click=true)private ImageView mShareIView;
	private NewHouse mHouse;
	private NewHouseDetail mHouseDetail;
	private ImageLoader mImageLoader;
	/**
	 * Static, so every instance shares it; initData refreshes it from the application, and both
	 * the share click and lookHouse read it.
	 */
	public static boolean isLogin=false;
	private BaiduMap mBaiduMap;
	/**
	 * Fallback coordinates for setMarker; setDetail replaces each one only when the server gives a
	 * non-empty, non-zero value.
	 */
	private double latitude=35.105017;
	private double lontitude=118.362902;
	private String token;
	@Override
	public void setRootView() {
		//在使用SDK各组件之前初始化context信息，传入ApplicationContext
        //注意该方法要再setContentView方法之前实现
        SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_new_house_detail);
	}
	@Override
	public void initData() {
		super.initData();
		isLogin=((InforPortApplication)getApplication()).isLogin();
		token=((InforPortApplication)getApplication()).getToken();
		mImageLoader=new ImageLoader(this);
		// The map view is looked up here rather than through @BindView, and the lifecycle
		// overrides below dereference it.
		mMapView=(MapView) findViewById(R.id.bmapsView);
		//隐藏地图自带的标尺和缩放比例尺
		mMapView.showScaleControl(false);
		mMapView.showZoomControls(false);
		// The "house" extra must be a NewHouse; the next line and getDetail both dereference it.
		mHouse=(NewHouse) getIntent().getSerializableExtra("house");
		mTitleTv.setText(mHouse.getBuildName());
		// The request is asynchronous, so mHouseDetail stays null until a successful response
		// arrives; the call and navigation clicks check for that.
		getDetail();
	}
	
	/**
	 * 重写百度地图的生命周期,地图使用后必须
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The map view has its own lifecycle, so each activity callback is passed on to it.
		mMapView.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}
	
	/**
	 * 设置地图标记
	 */
	private void setMarker()
	{
		// Each call adds another marker overlay; it runs once per successful detail load.
		mBaiduMap=mMapView.getMap();
		//定义Maker坐标点
		LatLng point = new LatLng(latitude, lontitude);
		//设置地图中心点
	    MapStatusUpdate mStatusUpdate = MapStatusUpdateFactory.newLatLng(point);
	    // Moves the map centre to the point without changing the zoom level.
	    mBaiduMap.animateMapStatus(mStatusUpdate);
	    BitmapDescriptor bitmap = BitmapDescriptorFactory  
	        .fromResource(R.drawable.job_location);
	    //构建MarkerOption，用于在地图上添加Marker  
	    OverlayOptions options = new MarkerOptions().position(point).icon(bitmap);  
	    //在地图上添加Marker，并显示  
		mBaiduMap.addOverlay(options);
	}

	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.shareIv://分享
			if(!isLogin)
			{
				ViewInject.toast("未登录，请先登录！");
				// Records this screen as the origin in the shared AppConfig field before login is
				// started.
				AppConfig.FROM_WHICH=AppConfig.FROM_NEW_HOUSE_DET;
				Intent intent=new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			}
			else
			{
				showShare();
			}
			break;
        case R.id.lookHouseBtn:
        	// lookHouse does its own login check, so none is needed here.
        	lookHouse(mHouse.getBuildId());
			break;
        case R.id.calcTv:
        	Intent intent=new Intent(this,NewsDetailActivity.class);
			// The loan calculator is a web page shown by NewsDetailActivity, which takes the url
			// and title extras.
			intent.putExtra("url", "http://info.portal.example/a/fangdai.html");
			intent.putExtra("title", "购房计算器");
			startActivity(intent);
			break;
        case R.id.callTv:
        	// The tel must come from the loaded detail and be non-null and non-empty. Each branch
        	// ends with its own break, so neither one falls through into the navTv case.
        	if(mHouseDetail!=null&&mHouseDetail.getTel()!=null&&!mHouseDetail.getTel().equals(""))
        	{
        		Intent intent2 = new Intent();
                // ACTION_CALL places the call directly instead of opening the dialer, which
                // Android allows only with the CALL_PHONE permission.
                intent2.setAction("android.intent.action.CALL");
                intent2.setData(Uri.parse("tel:" + mHouseDetail.getTel()));
                startActivity(intent2);
            	break;
        	}
        	else
        	{
        		ViewInject.toast(getString(R.string.no_tel_info));
        		break;
        	}
        case R.id.navTv:
        	// Here only empty coordinate strings are rejected; a value of "0" passes and reaches
        	// NavActivity as 0.0, while setDetail would keep the default for the marker.
        	if(mHouseDetail!=null&&!StringUtils.isEmpty(mHouseDetail.getLat())&&!StringUtils.isEmpty(mHouseDetail.getLon()))
        	{
        		Intent intent2=new Intent(NewHouseDetailActivity.this,NavActivity.class);
				intent2.putExtra("lat", Double.valueOf(mHouseDetail.getLat()));
				intent2.putExtra("lon", Double.valueOf(mHouseDetail.getLon()));
				startActivity(intent2);
        	}
        	else
        	{
        		ViewInject.toast(getString(R.string.no_nav_info));
        	}
            break;
		default:
			break;
		}
	}
	/**
	 * 弹出分享
	 */
	private void showShare() {
		 // Title, text and image come from mHouse, the list item, not from the loaded detail, so
		 // sharing works before getDetail finishes.
		 OnekeyShare oks = new OnekeyShare();
		 oks.setDialogMode();
		 //关闭sso授权
		 oks.disableSSOWhenAuthorize(); 
		 oks.setNotification(R.drawable.icon, getString(R.string.app_name));
		 // title标题
		 oks.setTitle(mHouse.getBuildName());
		 // text是分享文本
		 oks.setText(mHouse.getBuildName()+"http://www.portal.example/app/");
		 oks.setImageUrl(mHouse.getBuildImg());
		 oks.setUrl("http://www.portal.example/app/");//网友点击链接后的跳转地址
		 new OneKeyShareCallback();
		 oks.setSilent(true);
		 // 启动分享GUI
		 oks.show(aty);
	}
	
	private void setDetail()
	{
		// This null guard covers a success response that carries no objectData.
		if(mHouseDetail!=null)
		{
			mImageLoader.DisplayImage(mHouseDetail.getBuildImg(), mPicIView, false);
			
			mPriceTv.setText("楼盘价格："+mHouseDetail.getPrice());
			mKPDateTv.setText("开盘日期："+mHouseDetail.getBuildDate());
			mAddrTv.setText("楼盘地址："+mHouseDetail.getAddress());
			// The developer name comes from the list item; every other field comes from the
			// detail.
			mBuilderTv.setText("开发商："+mHouse.getCompanyname());
			mWyTypeTv.setText(mHouseDetail.getBuildType());
			mXkzhTv.setText(mHouseDetail.getBuildNo());
			mJfDateTv.setText(mHouseDetail.getLaunchDate());
			mDflTv.setText(mHouseDetail.getBuildRate());
			mJzmjTv.setText(mHouseDetail.getBuildAcreage());
			mGreenRateTv.setText(mHouseDetail.getGreenRate());
			mZdmjTv.setText(mHouseDetail.getFloorArea());
			mRjlTv.setText(mHouseDetail.getBulkRate());
			mDecorateTv.setText(mHouseDetail.getDecorate());
			mSaleTelTv.setText(mHouseDetail.getTel());
			
			// The description arrives as HTML markup and is rendered as styled text.
			mIntroductionTv.setText(Html.fromHtml(mHouseDetail.getDescription()));
			//坐标为空或为0时使用默认坐标
			if(!StringUtils.isEmpty(mHouseDetail.getLat())&&Double.valueOf(mHouseDetail.getLat())!=0)
			{
				latitude=Double.valueOf(mHouseDetail.getLat());
			}
			if(!StringUtils.isEmpty(mHouseDetail.getLon())&&Double.valueOf(mHouseDetail.getLon())!=0)
			{
				lontitude=Double.valueOf(mHouseDetail.getLon());
			}
			setMarker();
		}
	}
	/**
	 * 获取楼盘详情
	 */
	private void getDetail() 
	{
		// With no network the request is not sent, mHouseDetail stays null and only a toast is
		// shown.
		if(SystemTool.checkNet(this))
		{
			showProgressDialog(getString(R.string.common_loading));
			HttpParams mHttpParams=new HttpParams();
			WxRequest<String> mWxRequest=new WxRequest<String>();
			mWxRequest.setMethodName("getNewHouseDetail");
			// The object data is just the build id string. The whole request is serialized to one
			// JSON string and handed to HttpParams as the post content.
			mWxRequest.setObjectData(mHouse.getBuildId());
			String requst=mGson.toJson(mWxRequest);
			mHttpParams.put(requst);
			KJHttp mHttp=new KJHttp();
			mHttp.post("https://info.portal.example/api/fangchan.php", mHttpParams, new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					Log.i("House", "出参："+t);
					dismissProgressDialog();
					// The TypeToken keeps the generic argument, so objectData is built as a
					// NewHouseDetail and not a map.
					WxResponse<NewHouseDetail> mResponse=mGson.fromJson(t, new TypeToken<WxResponse<NewHouseDetail>>(){}.getType());
					// Only the literal result "fail" is treated as an error; any other value
					// counts as success.
					if(mResponse.getResult().equals("fail"))
					{
						ViewInject.toast(mResponse.getMessage());
					}
					else
					{
						mHouseDetail=mResponse.getObjectData();
						setDetail();
					}
				}
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					// The progress dialog is dismissed on both the success and the failure path.
					dismissProgressDialog();
					ViewInject.toast(getString(R.string.net_unavalaible));
				}
			});
		}
		else
		{
			ViewInject.toast(getString(R.string.net_unavalaible));
		}
	}
	/**
	 * 看房
	 * @param id 楼盘id
	 */
	private void lookHouse(String id)
	{
		// Without login the user gets a toast and is sent to LoginActivity, with this screen
		// recorded as the origin.
		if(isLogin)
		{
			if(SystemTool.checkNet(this))
			{
				HttpParams mHttpParams=new HttpParams();
				WxRequest<Enroll> mWxRequest=new WxRequest<Enroll>();
				Enroll mEnroll=new Enroll();
				// The token is read from the application when the button is clicked.
				mEnroll.setToken(((InforPortApplication)getApplication()).getToken());
				// The enroll request carries the token, the type "kanfang" and the build id passed
				// in as the matter id.
				mEnroll.setType("kanfang");
				mEnroll.setMatterId(id);
				mWxRequest.setMethodName("enroll");
				mWxRequest.setObjectData(mEnroll);
				String request=mGson.toJson(mWxRequest);
				mHttpParams.put(request);
				KJHttp mHttp=new KJHttp();
				// No progress dialog is shown for this request, and only onSuccess is overridden,
				// so failures fall to HttpCallBack's default handling.
				mHttp.post("https://info.portal.example/api/common.php", mHttpParams, new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						Log.i("Enroll", "出参："+t);
						// The raw WxResponse type is used because only result and message are
						// read.
						WxResponse mResponse=mGson.fromJson(t, new TypeToken<WxResponse>(){}.getType());
						if(mResponse.getResult().equals("fail"))
						{
							ViewInject.toast(mResponse.getMessage());
						}
						else
						{
							ViewInject.toast("报名成功");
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
			AppConfig.FROM_WHICH=AppConfig.FROM_NEW_HOUSE_DET;
			Intent intent=new Intent(this,LoginActivity.class);
			startActivity(intent);
		}
	}
	
}
