/*
 * Screen that only installs the activity_house_calc layout as its content and adds no behavior of
 * its own.
 */
package com.ixtabex.inforport.house.activity;

import com.ixtabex.inforport.R;

import org.kymjs.kjframe.KJActivity;

/**
 * 房贷计算
 * @ClassName: HouseCalcActivity
 */
public class HouseCalcActivity extends KJActivity {

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_house_calc);
	}
}
