// Stand-in for the Baidu map SDK's marker image factory (the real SDK is not available to this build).
// Here it wraps the drawable resource id in a BitmapDescriptor.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
