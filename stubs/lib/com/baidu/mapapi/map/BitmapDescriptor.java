// Stand-in for the Baidu map SDK's marker image (the real SDK is not available to this build).
// Nothing draws a marker here, so it holds nothing.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}
