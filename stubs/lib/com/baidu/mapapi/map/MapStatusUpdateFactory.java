// Stand-in for the Baidu map SDK's map status factory (the real SDK is not available to this build).
// Here it makes a MapStatusUpdate that centres the map on the given point.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {

	public static MapStatusUpdate newLatLng(LatLng latLng) {
		return new MapStatusUpdate(latLng);
	}
}
