// Stand-in for Umeng's update checker (the Umeng service is not available to this build).
// Here update(Context) does nothing: no update is ever offered.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	public static void update(Context context) {
	}
}
