// Stand-in for the Baidu map SDK's map status change (the real SDK is not available to this build).
// Here it only keeps the point the map is to be centred on.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {

	private final LatLng target;

	MapStatusUpdate(LatLng target) {
		this.target = target;
	}

	public LatLng getTarget() {
		return target;
	}
}
