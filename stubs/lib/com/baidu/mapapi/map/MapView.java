// Stand-in for the Baidu map SDK's map view (the real SDK is not available to this build).
// Here it is a plain View (usable in layout XML) showing an empty map-coloured area; getMap() gives
// the one BaiduMap that keeps what the screen puts on the map. Life-cycle and control calls do nothing.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

	private static final int MAP_COLOR = 0xFFE8F0D8;

	private final BaiduMap map = new BaiduMap();

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(MAP_COLOR);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void showScaleControl(boolean show) {
	}

	public void showZoomControls(boolean show) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}
}
