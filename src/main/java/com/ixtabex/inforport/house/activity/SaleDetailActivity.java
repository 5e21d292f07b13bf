/*
 * Shows one second-hand house listing. It reads the "id" extra, posts a getSecondHouseDetail
 * request, and inflateData fills the views and the facilities grid from the response. The login
 * flag comes from shared preferences. Sharing requires login and a loaded detail, calling requires
 * a loaded phone number, and the calculator button opens a web page.
 */
package com.ixtabex.inforport.house.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.sharesdk.onekeyshare.OneKeyShareCallback;
import com.cn.sharesdk.onekeyshare.OnekeyShare;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.net.nachuan.net.imageloader.ImageLoader;
import com.ixtabex.inforport.AppConfig;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.common.activity.LoginActivity;
import com.ixtabex.inforport.common.activity.NewsDetailActivity;
import com.ixtabex.inforport.common.bean.WxRequest;
import com.ixtabex.inforport.common.bean.WxResponse;
import com.ixtabex.inforport.house.adapter.MatchAdapter;
import com.ixtabex.inforport.house.bean.SecondHandHouseDetail;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.StringUtils;
import org.kymjs.kjframe.utils.SystemTool;
import org.kymjs.kjframe.widget.NoScrollGridView;

public class SaleDetailActivity extends KJActivity {
	
	@BindView(id=R.id.nameTv)private TextView mNameTv;
	@BindView(id=R.id.linkManTv)private TextView mLinkManTv;
	@BindView(id=R.id.telTv)private TextView mTelTv;
	@BindView(id=R.id.totalTv)private TextView mTotalTv;
	@BindView(id=R.id.houseTypeTv)private TextView mHouseTypeTv;
	@BindView(id=R.id.acreageTv)private TextView mAcreageTv;
	@BindView(id=R.id.priceTv)private TextView mPriceTv;
	@BindView(id=R.id.typeTv)private TextView mTypeTv;
	@BindView(id=R.id.decorateTv)private TextView mDecorateTv;
	@BindView(id=R.id.orientationTv)private TextView mOrientationTv;
	@BindView(id=R.id.floorTv)private TextView mFloorTv;
	@BindView(id=R.id.yearsTv)private TextView mYearsTv;
	@BindView(id=R.id.matchTv)private TextView mMatchTv;
	@BindView(id=R.id.picIv)private ImageView mPicIv;
	@BindView(id=R.id.villageTv)private TextView mVillageTv;
	@BindView(id=R.id.addrTv)private TextView mAddrTv;
	@BindView(id=R.id.descTv)private TextView mDescTv;
	@BindView(id=R.id.shareIv,click=true)private ImageView shareIv;
	@BindView(id=R.id.callIv,click=true)private ImageView mCallIv;
	@BindView(id=R.id.calcIv,click=true)private ImageView mCalcIv;
	@BindView(id=R.id.matchGv)private NoScrollGridView mMatchGv;
	private ImageLoader mImageLoader;
	private String id;
	private Gson mGson=new Gson();
	private SecondHandHouseDetail mDetail;
	/**
	 * Static and shared by every instance; initData reloads it from the "lyxxg_sp" preferences
	 * under the key "isLogin".
	 */
	public static boolean isLogin=false;
	

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_sale_detail);
	}

	@Override
	public void initData() {
		super.initData();
		isLogin=PreferenceHelper.readBoolean(this, "lyxxg_sp", "isLogin");
		mImageLoader=new ImageLoader(this);
		// The listing id is sent to the server exactly as received in the intent.
		id=getIntent().getStringExtra("id");
		getDetail();
	}
	
	private void inflateData()
	{
		// This null guard covers a success response that carries no objectData.
		if(mDetail!=null)
		{
			mNameTv.setText(mDetail.getHouseName());
			mLinkManTv.setText("联系人："+mDetail.getLinkMan());
			mTelTv.setText( "手机："+mDetail.getTelNo());
			mTotalTv.setText(mDetail.getTotalPrice());
			mHouseTypeTv.setText(mDetail.getHouseType());
			mAcreageTv.setText(mDetail.getAcreage());
			mPriceTv.setText(mDetail.getPrice());
			mTypeTv.setText(mDetail.getType());
			mDecorateTv.setText(mDetail.getDecorate());
			mOrientationTv.setText(mDetail.getOrientation());
			mFloorTv.setText(mDetail.getFloor());
			mYearsTv.setText(mDetail.getYears());
			
			mImageLoader.DisplayImage(mDetail.getHouseImg(), mPicIv, false);
			mVillageTv.setText(mDetail.getVillage());
			mAddrTv.setText(mDetail.getAddress());
			// The description is HTML and is rendered as styled text.
			mDescTv.setText(Html.fromHtml(mDetail.getDescription()));
			
			Log.i("Sale", "match:"+mDetail.getMatch());
			// The match string is split on commas with no trimming, so "a,b" gives two grid cells,
			// "a".."b". A null or empty value leaves the grid without an adapter.
			if(mDetail.getMatch()!=null&&!mDetail.getMatch().equals(""))
			{
				String[] matches=mDetail.getMatch().split(",");
				MatchAdapter matchAdapter=new MatchAdapter(this,matches);
				mMatchGv.setAdapter(matchAdapter);
			}
		}
	}
	
	/**
	 * 获取二手房详情
	 */
	private void getDetail() 
	{
		if(SystemTool.checkNet(this))
		{
			showProgressDialog(getString(R.string.common_loading));
			HttpParams mHttpParams=new HttpParams();
			WxRequest<String> mWxRequest=new WxRequest<String>();
			mWxRequest.setMethodName("getSecondHouseDetail");
			// The object data is only the id string; the request is sent as one JSON string.
			mWxRequest.setObjectData(id);
			String request=mGson.toJson(mWxRequest);
			Log.i("Sale", "入参："+request);
			mHttpParams.put(request);
			KJHttp mHttp=new KJHttp();
			mHttp.post("https://info.portal.example/api/fangchan.php", mHttpParams, new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					dismissProgressDialog();
					Log.i("Sale", "出参："+t);
					WxResponse<SecondHandHouseDetail> mWxResponse=mGson.fromJson(t, new TypeToken<WxResponse<SecondHandHouseDetail>>(){}.getType());
					// Only the literal result "fail" counts as an error; it shows the server's
					// message.
					if(mWxResponse.getResult().equals("fail"))
					{
						ViewInject.toast(mWxResponse.getMessage());
					}
					else
					{
						// The detail is stored before inflateData, because the share and call
						// clicks read mDetail later.
						mDetail=mWxResponse.getObjectData();
						inflateData();
					}
				}
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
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
	
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.shareIv:
			// When logged in but the detail has not loaded yet, the click does nothing.
			if(!isLogin)
			{
				ViewInject.toast("未登录，请先登录！");
				// Records this screen as the origin in the shared AppConfig field before login is
				// started.
				AppConfig.FROM_WHICH=AppConfig.FROM_SALE_DETAIL;
				Intent intent=new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			}
			else if(mDetail!=null)
			{
				showShare();
			}
			break;
		case R.id.callIv:
			// The call needs a loaded detail with a non-empty phone number; otherwise the user
			// gets a toast.
			if(mDetail!=null&&!StringUtils.isEmpty(mDetail.getTelNo()))
			{
				call(mDetail.getTelNo());
			}
			else
			{
				ViewInject.toast(getString(R.string.no_tel_info));
			}
			break;
		case R.id.calcIv:
			Intent intent=new Intent(this,NewsDetailActivity.class);
			intent.putExtra("url", "http://info.portal.example/a/fangdai.html");
			intent.putExtra("title", getString(R.string.house_calculator));
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 电话
	 * @param tel 电话号码
	 */
	private void call(String tel)
	{
		Intent  intent=new Intent();
		// ACTION_CALL places the call directly instead of opening the dialer, which Android allows
		// only with the CALL_PHONE permission.
		intent.setAction("android.intent.action.CALL");
		intent.setData(Uri.parse("tel:" + tel));
		startActivity(intent);
	}
	/**
	 * 弹出分享
	 */
	private void showShare() {
		 OnekeyShare oks = new OnekeyShare();
		 oks.setDialogMode();
		 //关闭sso授权
		 oks.disableSSOWhenAuthorize(); 
		 oks.setNotification(R.drawable.icon, getString(R.string.app_name));
		 // title标题
		 oks.setTitle("智慧临沂");
		 // text是分享文本
		 oks.setText(mDetail.getHouseName()+"http://www.portal.example/app/");
		 oks.setImageUrl(mDetail.getHouseImg());
		 oks.setUrl("http://www.portal.example/app/");//网友点击链接后的跳转地址
		 new OneKeyShareCallback();
		 oks.setSilent(true);
		 // 启动分享GUI
		 oks.show(aty);
	}
	
	
}
