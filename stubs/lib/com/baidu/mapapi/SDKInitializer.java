// Stand-in for the Baidu map SDK's initializer (the real SDK is not available to this build).
// Here it only accepts the call: the stand-in map needs no set-up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
