// Stand-in for the Baidu location SDK's listener (the real SDK is not available to this build).
// Here LocationClient calls onReceiveLocation with the configured fix; onReceivePoi is never called.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
