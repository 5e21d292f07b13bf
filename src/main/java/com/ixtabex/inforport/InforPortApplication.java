/*
 * Holds app-wide state for the process: a static handle to itself, the login flag and token loaded
 * from preferences at startup, and the latest device position. onCreate runs the setup in order.
 * It publishes the instance, initialises the map SDK, reads the saved login data, configures the
 * shared image loader, and then starts a location client. That client's listener writes into the
 * locate fields, which other screens read through the getters.
 */
package com.ixtabex.inforport;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import org.kymjs.kjframe.utils.PreferenceHelper;

public class InforPortApplication extends Application {
	/**
	 * Assigned in onCreate, so getInstance returns null to anything that runs before the
	 * application has been created.
	 */
	private static InforPortApplication instance;
	
	/**
	 * In-memory copies of the saved login state; the setters change only these fields, while the
	 * preferences are read once in onCreate.
	 */
	private String token;
	private boolean isLogin;
	
	public static InforPortApplication getInstance() {
		return instance;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public boolean isLogin() {
		return isLogin;
	}

	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		SDKInitializer.initialize(getApplicationContext());
		isLogin = PreferenceHelper.readBoolean(this, "lyxxg_sp", "isLogin");
		token = PreferenceHelper.readString(this, "lyxxg_sp", "token");
		initImageLoader(getApplicationContext());
		
		mLocationClient = new LocationClient(getApplicationContext());
		// The listener is registered before location() starts the client, so the first fix already
		// has a receiver.
		mLocationClient.registerLocationListener(myListener);
		location();
	}

	/**
	 * Configures the singleton ImageLoader: worker threads run at priority 3 (normal 5 minus 2),
	 * and the newest request is served first (LIFO). Disk cache files are named by MD5 hash, and
	 * only one decoded size per image is kept in memory.
	 */
	public static void initImageLoader(Context context) {
		// This configuration tuning is custom. You can tune every option, you
		// may tune some of them,
		// or you can create default configuration by
		// ImageLoaderConfiguration.createDefault(this);
		// method.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
				// Remove for release app
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}
	//===========================================定位参数===============================================
		
	private LocationClient mLocationClient;
	private BDLocationListener myListener = new MyLocationListener();
	private double locateLat;//纬度
	private double locateLon;//经度
	private String locateCity;//定位城市
	
	public double getLocateLon() {
		return locateLon;
	}

	public void setLocateLon(double locateLon) {
		this.locateLon = locateLon;
	}

	public double getLocateLat() {
		return locateLat;
	}

	public void setLocateLat(double locateLat) {
		this.locateLat = locateLat;
	}

	public String getLocateCity() {
		return locateCity;
	}

	public void setLocateCity(String locateCity) {
		this.locateCity = locateCity;
	}

	private void location() {
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");// 返回经度纬度字段是bd09ll
		option.setScanSpan(5000 * 1000);// 每隔5000秒扫描定位一次
		option.setAddrType("all");// 返回的定位结果包含地址信息
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	/**
	 * Each fix overwrites the city, latitude and longitude in place; a null fix leaves the
	 * previous values untouched.
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation arg0) {
			if (arg0 != null) {
				locateCity = arg0.getCity();
				// A trailing 市 is cut only when something remains: a three-character name ending
				// in 市 becomes its first two characters, while a lone 市 or a null city is kept as
				// is.
				if (locateCity != null && locateCity.length() > 1 && locateCity.endsWith("市")) {
					locateCity = locateCity.substring(0, locateCity.length() - 1);
				}
				locateLat = arg0.getLatitude();
				locateLon = arg0.getLongitude();
				Log.i("locate", "定位：" + locateCity);
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
}
