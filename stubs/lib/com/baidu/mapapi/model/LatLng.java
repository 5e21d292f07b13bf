// Stand-in for the Baidu map SDK's coordinate (the real SDK is not available to this build).
// Here it is a plain latitude/longitude pair.
package com.baidu.mapapi.model;

public class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public String toString() {
		return "LatLng[" + latitude + "," + longitude + "]";
	}
}
