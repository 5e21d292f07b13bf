// Stand-in for the Baidu map SDK's marker image (the real SDK is not available to this build).
// Here it only keeps the drawable resource id it was made from.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	public int getResourceId() {
		return resourceId;
	}
}
