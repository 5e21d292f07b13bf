/*
 * Menu screen whose two clickable rows each open a listing activity, passing a title string in the
 * "title" extra.
 */
package com.ixtabex.inforport.my.activity;

import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtabex.inforport.R;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;

public class OrdersActivity extends KJActivity {

	/** 面试邀约 */
	@BindView(id = R.id.my_travel_lt, click = true)
	private LinearLayout my_travelw;
	/** 电话预约 */
	@BindView(id = R.id.my_phone, click = true)
	private LinearLayout my_phone;
	/** 现场求职预约 */
	@BindView(id = R.id.favorite_job)
	private TextView favorite_job;

	private String type;

	@Override
	public void setRootView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_order);
	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// A fresh Intent is built on each click; ids other than the two rows start nothing.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.my_travel_lt:// 招聘邀约
			intent.setClass(aty, MyOrderActivity.class);
			intent.putExtra("title",
					getResources().getString(R.string.interview_invitation));
			startActivity(intent);
			break;
		case R.id.my_phone:// 电话预约
			// The phone-order screen receives the favorite_resume string as its title.
			intent.setClass(aty, PhoneOrderActivity.class);
			intent.putExtra("title",
					getResources().getString(R.string.favorite_resume));
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
