/*
 * Centres a Baidu map on a point taken from the launching intent and marks it with a pin. The map
 * view receives resume, pause and destroy together with the activity.
 */
package com.ixtabex.inforport.house.activity;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.ixtabex.inforport.R;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;

/**
 * 导航：地图以传入的 "lat"/"lon"（double）为中心，并在该位置加标记
 */
public class NavActivity extends KJActivity {

	@BindView(id = R.id.bmapsView)
	private MapView mMapView;

	@Override
	public void setRootView() {
		// The SDK is initialised before setContentView because the layout contains the MapView,
		// which needs the SDK ready when it is inflated.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_nav);
	}

	@Override
	public void initData() {
		super.initData();
		// A missing extra defaults to 0, so absent coordinates put the pin at latitude 0,
		// longitude 0.
		LatLng point = new LatLng(getIntent().getDoubleExtra("lat", 0),
				getIntent().getDoubleExtra("lon", 0));
		BaiduMap mBaiduMap = mMapView.getMap();
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(point));
		mBaiduMap.addOverlay(new MarkerOptions().position(point)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.job_location)));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The map view is forwarded each lifecycle step so it pauses and releases its rendering
		// along with the activity.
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
}
