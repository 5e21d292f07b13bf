/*
 * Shows five utility-payment tiles. Any tap on one shows the same long toast saying the feature is
 * still being developed, and no page is opened.
 */
package com.ixtabex.inforport.service.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixtabex.inforport.R;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.KJFragment;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 便民服务-水电煤气
 */
public class WaterElectricityFragment extends KJFragment {
	@BindView(id = R.id.pay_water_lt, click = true)
	private LinearLayout pay_water_lt;

	@BindView(id = R.id.pay_electricity_lt, click = true)
	private LinearLayout pay_electricity_lt;

	@BindView(id = R.id.pay_gas_lt, click = true)
	private LinearLayout pay_gas_lt;

	@BindView(id = R.id.pay_phone_lt, click = true)
	private LinearLayout pay_phone_lt;

	@BindView(id = R.id.pay_property_lt, click = true)
	private LinearLayout pay_property_lt;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_water_electricity,
				container, false);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		Intent intent = new Intent();
		// Every case shows the same toast text, so the tiles differ only in which view was tapped.
		switch (v.getId()) {
		case R.id.pay_water_lt:
			ViewInject.longToast("功能正在开发中，敬请期待!~_~");
			break;
		case R.id.pay_electricity_lt:
			ViewInject.longToast("功能正在开发中，敬请期待!~_~");
			break;
		case R.id.pay_gas_lt:
			ViewInject.longToast("功能正在开发中，敬请期待!~_~");
			break;
		case R.id.pay_phone_lt:
			ViewInject.longToast("功能正在开发中，敬请期待!~_~");
			break;
		case R.id.pay_property_lt:
			ViewInject.longToast("功能正在开发中，敬请期待!~_~");
			break;
		// Taps from other views fall here and do nothing.
		default:
			break;
		}
	}
}
