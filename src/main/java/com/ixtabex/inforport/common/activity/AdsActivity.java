/*
 * Shows the activity_ads layout as a screen with no further behavior.
 */
package com.ixtabex.inforport.common.activity;

import com.ixtabex.inforport.R;

import org.kymjs.kjframe.KJActivity;

/**
 * 广告
 * 
 *
 */
public class AdsActivity extends KJActivity {
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_ads);
	}
}
