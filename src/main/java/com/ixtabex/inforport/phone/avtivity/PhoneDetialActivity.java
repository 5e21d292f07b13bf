/*
 * Screen reusing the integral detail layout to show an auto-scrolling ViewFlow carousel.
 * initWidget attaches the CircleFlowIndicator, sets the side buffer to 3 and a time span of 4000,
 * selects position 3000 and starts the auto-flow timer before calling super.initWidget. initData
 * and widgetClick add nothing beyond their super calls.
 */
package com.ixtabex.inforport.phone.avtivity;

import android.view.View;

import com.ixtabex.inforport.R;
import com.ixtabex.inforport.integral.sliding.widget.CircleFlowIndicator;
import com.ixtabex.inforport.integral.sliding.widget.ViewFlow;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;

public class PhoneDetialActivity extends KJActivity {
	@BindView(id = R.id.viewflow)
	private ViewFlow viewFlow;
	private String id;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_integral_detial);
	}

	@Override
	public void initData() {

		super.initData();
	}

	@Override
	public void initWidget() {
		viewFlow.setmSideBuffer(3);
		CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
		viewFlow.setFlowIndicator(indic);
		viewFlow.setTimeSpan(4000);
		viewFlow.setSelection(3000); // 设置初始位置
		viewFlow.startAutoFlowTimer(); // 启动自动播放
		super.initWidget();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {

		default:
			break;
		}
	}

}
