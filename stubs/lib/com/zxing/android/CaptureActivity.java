// Stand-in for the zxing camera barcode scanner screen (no camera scanner is built here).
// Here it is an Activity that finishes at once, so starting it returns straight to the caller.
package com.zxing.android;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
