/*
 * Shows a home screen with an auto-advancing image carousel on top and a grid of tiles that open
 * section activities or send a sign request for points. Carousel entries come from a network
 * request when online, or from a comma-joined list of image URLs saved in preferences when
 * offline; each rebuild with entries rewrites that saved list. setViewPager rebuilds the pages,
 * adapter, dots and timer from mAdsList, the timer posts to mHandler to advance the page, and
 * onPageSelected keeps currIndex in step with manual swipes. Login state, token and user type are
 * re-read in onResume and when the fragment is shown again, and the click handlers depend on them.
 */
package com.ixtabex.inforport.common.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtabex.inforport.InforPortApplication;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.automobile.activity.AutoMobileActivity;
import com.ixtabex.inforport.common.activity.LoginActivity;
import com.ixtabex.inforport.common.activity.NewsDetailActivity;
import com.ixtabex.inforport.common.bean.BaseResponse;
import com.ixtabex.inforport.common.bean.Carousel;
import com.ixtabex.inforport.common.bean.ListResponse;
import com.ixtabex.inforport.common.bean.TypeRequest;
import com.ixtabex.inforport.common.bean.WxRequest;
import com.ixtabex.inforport.common.bean.WxResponse;
import com.ixtabex.inforport.common.utils.MyImageLoader;
import com.ixtabex.inforport.house.activity.HouseMainActivity;
import com.ixtabex.inforport.news.activity.NewsActivity;
import com.ixtabex.inforport.recruitment.activity.JobSearchActivity;
import com.ixtabex.inforport.recruitment.activity.ResumeSearchActivity;
import com.ixtabex.inforport.secondhand.activity.SecondHandActivity;
import com.ixtabex.inforport.travel.activity.TravelActivity;
import com.ixtabex.inforport.wedding.activity.WeddingActivity;
import com.jalvovo.ShakeActivity;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.KJFragment;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.SystemTool;

public class HomePageFragment extends KJFragment implements
		ViewPager.OnPageChangeListener {

	/**
	 * One Gson instance serializes every request and parses every response in this fragment.
	 */
	private Gson mGson = new Gson();

	/**
	 * Number of carousel pages and dots; setViewPager always sets it to at least 1 because the
	 * empty case gets one placeholder page, so mHandler's modulo has a non-zero divisor.
	 */
	private int topImgLength;
	/**
	 * Index of the page in view, written both by timer ticks in mHandler and by user swipes in
	 * onPageSelected.
	 */
	private int currIndex;
	/** 提示点 **/
	private ImageView[] dotIViews;

	private static final int MSG_CHANGE_ITEM = 1;

	/**
	 * Drives the auto-advance; replaced on every setViewPager and cancelled in onDestroy.
	 */
	private Timer timer;
	@BindView(id = R.id.mainLayout)
	private RelativeLayout mMainLayout;
	/**
	 * The click-enabled layouts below are the tiles handled by id in widgetClick.
	 */
	@BindView(click = true, id = R.id.newsLayout)
	private LinearLayout mNewsLayout;
	@BindView(click = true, id = R.id.activitiesLayout)
	private LinearLayout mActivitiesLayout;
	@BindView(click = true, id = R.id.welfareLayout)
	private LinearLayout mWelfareLayout;
	@BindView(click = true, id = R.id.signLayout)
	private LinearLayout mSignLayout;
	@BindView(click = true, id = R.id.houseLayout)
	private LinearLayout mHouseLayout;
	@BindView(click = true, id = R.id.carLayout)
	private LinearLayout mCarLayout;
	@BindView(click = true, id = R.id.tiaozaoLayout)
	private LinearLayout mTiaozaoLayout;
	@BindView(click = true, id = R.id.shiyongLayout)
	private LinearLayout mShiyongLayout;
	@BindView(click = true, id = R.id.rencaiLayout)
	private LinearLayout mRencaiLayout;
	@BindView(click = true, id = R.id.weddingLayout)
	private LinearLayout mWeddingLayout;
	@BindView(click = true, id = R.id.travelLayout)
	private LinearLayout mTravelLayout;
	private ViewPager mViewPager;
	private LinearLayout mDotsLayout;

	private ArrayList<View> views = new ArrayList<View>();
	/**
	 * Null until ads load; entries rebuilt offline have only a thumb URL set.
	 */
	private ArrayList<View> mAdsViews;
	private ArrayList<Carousel> mAdsList;
	private AdsPagerAdapter mAdsPagerAdapter;

	private String token;
	/**
	 * User type read from preferences; null or "0" sends the rencai tile to job search, any other
	 * value to resume search.
	 */
	private String type;
	private boolean isLogin;

	private MyImageLoader myImageLoader;
	/**
	 * Directory handed to MyImageLoader each time the carousel is rebuilt.
	 */
	private static final String FILE_PATH = Environment
			.getExternalStorageDirectory() + "/lyxxg/ads/";

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		// attachToRoot is false because the fragment returns the view and the container attaches
		// it.
		View view = inflater.inflate(R.layout.fragment_home_page, container,
				false);
        mViewPager = (ViewPager) view.findViewById(R.id.main_vp);
        mDotsLayout = (LinearLayout) view.findViewById(R.id.dots_ll);
        
        // While mAdsList is still empty this builds the single placeholder page; a later getAds or
        // network reply rebuilds it.
        setViewPager();
        
		return view;
	}

	@Override
	protected void initData() {
		super.initData();
		// Banner height is half the screen width, e.g. a 1080 px wide screen gives a 540 px tall
		// banner.
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
				ViewPager.LayoutParams.MATCH_PARENT, (getResources()
						.getDisplayMetrics().widthPixels) / 2);
		mMainLayout.setLayoutParams(mLayoutParams);
		type = PreferenceHelper.readString(getActivity(), "lyxxg_sp", "type");
		getAds();
	}

	@Override
	public void onResume() {
		super.onResume();
		token = ((InforPortApplication) (getActivity()
				.getApplicationContext())).getToken();
		isLogin = ((InforPortApplication) (getActivity()
				.getApplicationContext())).isLogin();
		type = PreferenceHelper.readString(getActivity(), "lyxxg_sp", "type");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the timer so no more page-change messages are posted once the fragment is
		// destroyed.
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// tabs are hidden/shown without onResume: re-read the login state (a logout on 我的)
		if (!hidden) {
			onResume();
		}
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		// One Intent is shared; each case sets its own target class before starting it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.newsLayout:
			intent.setClass(getActivity(), NewsActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.activitiesLayout:
			ViewInject.toast("栏目正在建设中,敬请期待");
			break;
		case R.id.welfareLayout:
			// The welfare tile needs a login; without one it opens the login screen instead.
			if (!isLogin) {
				ViewInject.toast("未登录，请先登录！");
				intent.setClass(getActivity(), LoginActivity.class);
				startActivity(intent);
			} else {
				intent.setClass(getActivity(), ShakeActivity.class);
				getActivity().startActivity(intent);
			}
			break;
		case R.id.signLayout:
			sign();
			break;
		case R.id.houseLayout:
			intent.setClass(getActivity(), HouseMainActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.carLayout:
			intent.setClass(getActivity(), AutoMobileActivity.class);
			startActivity(intent);
			break;
		case R.id.tiaozaoLayout:
			intent.setClass(getActivity(), SecondHandActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.shiyongLayout:
			ViewInject.toast("栏目正在建设中,敬请期待");
			break;
		case R.id.rencaiLayout:
			if (type == null || type.equals("0")) {
				intent.putExtra("type", type);
				intent.setClass(getActivity(), JobSearchActivity.class);
				getActivity().startActivity(intent);
			} else {
				intent.setClass(getActivity(), ResumeSearchActivity.class);
				getActivity().startActivity(intent);
			}
			break;
		case R.id.weddingLayout:
			intent.setClass(getActivity(), WeddingActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.travelLayout:
			intent.setClass(getActivity(), TravelActivity.class);
			getActivity().startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void getAds() {
		// Only loads when no ads are held yet, so a list already fetched is kept as is.
		if (mAdsList == null || mAdsList.size() <= 0) {
			if (SystemTool.checkNet(getActivity())) {
				getAdsUrl();
			} else {
				// Offline fallback: the URLs saved by the last setViewPager with entries, joined
				// by commas.
				String picUrls = PreferenceHelper.readString(getActivity(),
						"lyxxg_sp", "ADS_URL");
				Log.i("URL", "-----" + picUrls);
				if (picUrls != null && !picUrls.equals("")) {
					mAdsList = new ArrayList<Carousel>();
					String[] urls = picUrls.split(",");
					for (int i = 0; i < urls.length; i++) {
						Carousel carousel = new Carousel();
						carousel.setThumbUrl(urls[i]);
						mAdsList.add(carousel);
					}
				}
				// Runs even when nothing was saved, which yields the placeholder page.
				setViewPager();
			}
		}
	}

	/**
	 * Init Dots
	 */
	private void initDots() {
		// Clears old dots so a rebuild does not stack a second set.
		mDotsLayout.removeAllViews();
		dotIViews = new ImageView[topImgLength];

		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < topImgLength; i++) {
			ImageView iv = new ImageView(getActivity());
			iv.setImageResource(R.drawable.dot_main);
			iv.setClickable(true);
			iv.setPadding(0, 0, 15, 0);
			iv.setLayoutParams(mParams);
			mDotsLayout.addView(iv);
			// Every dot starts disabled and only the one at currIndex is enabled below, marking
			// the shown page.
			iv.setEnabled(false);
			iv.setTag(Integer.valueOf(i));
			dotIViews[i] = iv;
		}
		// Reset to 0 because the new adapter starts on the first page.
		this.currIndex = 0;
		dotIViews[currIndex].setEnabled(true);
	}

	/**
	 * 设置当前选中的Dot
	 * 
	 * @param position
	 */
	private void setCurDot(int position) {
		try {
			// The i < size checks keep indexing within the dot array, and the catch absorbs any
			// exception, e.g. dotIViews still being null.
			int size = dotIViews.length;
			for (int i = 0; i < this.topImgLength; i++) {
				if (position == i) {
					if(i < size){
						dotIViews[i].setEnabled(true);
					}
				} else {
					if(i < size){
						dotIViews[i].setEnabled(false);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Init ViewPager
	 */
	private void setViewPager() {
		myImageLoader = new MyImageLoader(FILE_PATH);
		views = new ArrayList<View>();
		ViewPager.LayoutParams mParams = new ViewPager.LayoutParams();
		mParams.height = ViewPager.LayoutParams.WRAP_CONTENT;
		mParams.width = ViewPager.LayoutParams.MATCH_PARENT;

		// No entries: a single default image and topImgLength 1, so ticks keep the index at 0.
		if (mAdsList == null || mAdsList.size() == 0) {
			ImageView iv = new ImageView(getActivity());
			iv.setImageResource(R.drawable.dft_img_big);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			views.add(iv);
			topImgLength = 1;
		} else {
			topImgLength = mAdsList.size();
			for (int i = 0; i < this.topImgLength; i++) {
				ImageView iv = new ImageView(getActivity());
				iv.setAdjustViewBounds(true);
				iv.setLayoutParams(mParams);
				iv.setImageResource(R.drawable.dft_img_big);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

				// A non-null return is shown at once; otherwise the default image stays and the
				// callback sets the bitmap on the passed view when it is called.
				Bitmap bitmap = myImageLoader.loadBitmap(iv,
						mAdsList.get(i).getThumbUrl(),
						new MyImageLoader.ImageCallBack() {
							@Override
							public void imageLoad(ImageView imageView,
									Bitmap bitmap) {
								imageView.setImageBitmap(bitmap);
							}
						});
				if (bitmap == null) {
					iv.setImageResource(R.drawable.dft_img_big);
				} else {
					iv.setImageBitmap(bitmap);
				}

				views.add(iv);
			}
		}

		// A fresh adapter each time replaces all old pages and resets the pager.
		mAdsPagerAdapter = new AdsPagerAdapter(views);
		mViewPager.setAdapter(mAdsPagerAdapter);
		mViewPager.setOnPageChangeListener(this);
		initDots();

		// Timer,每隔5S改变设置一次ViewPager
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		// The first tick comes after 3 s, then every 5 s; it sends a message instead of touching
		// views from the timer thread.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(MSG_CHANGE_ITEM);
			}
		}, 3 * 1000, 5 * 1000);

		// Saves the thumb URLs for offline use, e.g. URLs a, b, c become "a,b,c" with no trailing
		// comma, which getAds splits back into three entries.
		if (mAdsList != null && mAdsList.size() > 0) {
			int length = mAdsList.size();
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < length; i++) {
				if(i == mAdsList.size() - 1){
					buffer.append(mAdsList.get(i).getThumbUrl());
				}else{
					buffer.append(mAdsList.get(i).getThumbUrl() + ",");
				}
				
			}
			Log.i("HomePage", buffer.toString());
			PreferenceHelper.write(getActivity(), "lyxxg_sp", "ADS_URL",
					buffer.toString());
		}

	}

	/**
	 * Serves the prebuilt views in order; pages are created only in setViewPager.
	 */
	private class AdsPagerAdapter extends PagerAdapter {

		private ArrayList<View> mViews;

		public AdsPagerAdapter(ArrayList<View> mViews) {
			this.mViews = mViews;
		}

		@Override
		public int getCount() {
			return mViews != null && mViews.size() > 0 ? mViews.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The view itself is the page key, since instantiateItem returns it.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			container.addView(mViews.get(position));
			View mView = mViews.get(position);
			// A tap opens the detail screen with that entry's car URL and thumb; when mAdsList is
			// empty, such as on the placeholder page, the tap does nothing.
			mView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mAdsList != null && mAdsList.size() > 0) {
						Intent intent = new Intent(getActivity(),
								NewsDetailActivity.class);
						intent.putExtra("url", mAdsList.get(position).getCarUrl());
						intent.putExtra("img", mAdsList.get(position).getThumbUrl());
						startActivity(intent);
					}
				}
			});
			return mViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mViews.get(position));
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Wraps around, e.g. with 3 pages the index goes 0, 1, 2, 0.
			currIndex = (currIndex + 1) % topImgLength;
			setCurDot(currIndex % topImgLength);
			mViewPager.setCurrentItem(currIndex);
		};
	};

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int pageIndex) {
		// Syncing with swipes makes the next tick continue from the page the user chose.
		this.currIndex = pageIndex;
		setCurDot(pageIndex);

	}

	/**
	 * Asks for the carousel with method name "getCarousel" and object data "index", sent as one
	 * JSON parameter; on success it replaces mAdsList and rebuilds the pager.
	 */
	private void getAdsUrl() {
		HttpParams mHttpParams = new HttpParams();
		WxRequest<String> mWxRequest = new WxRequest<String>();
		mWxRequest.setObjectData("index");
		mWxRequest.setMethodName("getCarousel");
		String request = mGson.toJson(mWxRequest);
		Log.i("Ads", "入参：" + request);
		mHttpParams.put(request);
		KJHttp mHttp = new KJHttp();
		mHttp.post("https://api.example/api/slides.php", mHttpParams, new HttpCallBack() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// The reply can arrive after the fragment has been detached; returning avoids
				// building views with no activity.
				if (getActivity() == null) {
					return;
				}
				WxResponse<ListResponse<Carousel>> mWxResponse = mGson
						.fromJson(
								t,
								new TypeToken<WxResponse<ListResponse<Carousel>>>() {
								}.getType());
				// A "fail" result or missing object data leaves the current carousel unchanged.
				if (!mWxResponse.getResult().equals("fail")
						&& mWxResponse.getObjectData() != null) {
					mAdsList = mWxResponse.getObjectData().getDataList();
					setViewPager();
				}
			}
		});

	}

	/**
	 * Sends a "sign" request with the session token when logged in and online; otherwise it shows
	 * a toast, and when not logged in it also opens the login screen.
	 */
	private void sign() {
		if (isLogin) {
			if (SystemTool.checkNet(getActivity())) {
				HttpParams mHttpParams = new HttpParams();
				WxRequest<TypeRequest> mWxRequest = new WxRequest<TypeRequest>();
				TypeRequest mRequest = new TypeRequest();
				mRequest.setToken(token);
				mRequest.setType("sign");
				mWxRequest.setMethodName("userGetScore");
				mWxRequest.setObjectData(mRequest);
				String request = mGson.toJson(mWxRequest);
				Log.i("sign", "入参：userGetScore");
				mHttpParams.put(request);

				KJHttp mHttp = new KJHttp();
				mHttp.post("https://api.example/api/common.php", mHttpParams,
						new HttpCallBack() {
							@Override
							public void onSuccess(String t) {
								super.onSuccess(t);
								Log.i("sign", "出参：" + t);
								BaseResponse mBaseResponse = mGson.fromJson(t,
										new TypeToken<BaseResponse>() {
										}.getType());
								// On "fail" the server's message is shown; any other result counts
								// as success.
								if (mBaseResponse.getResult().equals("fail")) {
									ViewInject
											.toast(mBaseResponse.getMessage());
								} else {
									ViewInject
											.toast(getString(R.string.sign_success));
								}
							}
						});

			} else {
				ViewInject.toast(getString(R.string.net_unavalaible));
			}
		} else {
			ViewInject.toast(getString(R.string.nologin));
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
		}
	}
}
