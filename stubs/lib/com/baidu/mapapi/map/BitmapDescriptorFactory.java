// Stand-in for the Baidu map SDK's marker image factory (the real SDK is not available to this build).
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

	/**
	 * The id is ignored; the Baidu SDK loads that resource's image.
	 */
	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor();
	}
}
