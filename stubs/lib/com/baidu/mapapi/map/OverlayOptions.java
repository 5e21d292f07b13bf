// Stand-in for the Baidu map SDK's overlay description (the real SDK is not available to this build).
// Here it is only the common type of what BaiduMap.addOverlay keeps.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
