// Stand-in for the Baidu map SDK's marker description (the real SDK is not available to this build).
// Here it keeps the position it is given, so a test can read it from BaiduMap.getOverlays().
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {

	private LatLng position;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	/**
	 * The icon is not kept, unlike the Baidu SDK.
	 */
	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}

	public LatLng getPosition() {
		return position;
	}
}
