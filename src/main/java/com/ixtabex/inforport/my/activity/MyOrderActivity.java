/*
 * Order screen with two pages in a ViewPager, each an OrderFragment whose "type" argument is "1"
 * on the first page and "0" on the second, and two header tabs that mark the current page. A
 * header tap calls changeFragment and moves the pager; a swipe reaches onPageSelected, which calls
 * changeFragment, so the highlighted header follows the page either way. onCreate runs getView
 * before initData because initData uses the views looked up there.
 */
package com.ixtabex.inforport.my.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtabex.inforport.R;
import com.ixtabex.inforport.automobile.adapter.MyFragmentPagerAdapter;
import com.ixtabex.inforport.my.fragment.OrderFragment;

import java.util.ArrayList;

public class MyOrderActivity extends FragmentActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {

	private RelativeLayout payedorder_rt;
	private RelativeLayout nopayedorder_rt;
	private TextView mPayedOrder;
	private TextView mNopayedOrder;
	public static boolean isLogin = false;
	public static String token;

	private ViewPager mViewPager;
	private MyFragmentPagerAdapter mAdapter;
	private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
	private String companyId;
	private String jobId;
	private String jobname;
	public static String TEST_IMAGE;

	// 图片名
	private String FILE_NAME = "pic.jpg";
	private ImageView shareIv;
	private String district;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myorder);

		getView();
		initData();

	}

	private void getView() {
		payedorder_rt = (RelativeLayout) findViewById(R.id.payedorder_rt);
		nopayedorder_rt = (RelativeLayout) findViewById(R.id.nopayedorder_rt);
		mPayedOrder = (TextView) findViewById(R.id.payedorderTv);
		mNopayedOrder = (TextView) findViewById(R.id.nopayedorderTv);
		mViewPager = (ViewPager) findViewById(R.id.orderVp);

		payedorder_rt.setOnClickListener(this);
		nopayedorder_rt.setOnClickListener(this);
	}

	private void initData() {

		// The order of the adds sets the page indices: type "1" is page 0 and type "0" is page 1,
		// matching the cases in changeFragment and onClick.
		Fragment morderFragment = new OrderFragment();
		Bundle mBundle1 = new Bundle();
		mBundle1.putString("type", "1");
		morderFragment.setArguments(mBundle1);
		mFragments.add(morderFragment);

		Fragment mNopayedOrderFragment = new OrderFragment();
		Bundle mBundle2 = new Bundle();
		mBundle2.putString("type", "0");
		mNopayedOrderFragment.setArguments(mBundle2);
		mFragments.add(mNopayedOrderFragment);

		mAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(),
				mFragments);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(this);
		// Marks the first header selected at start, matching the pager's initial page 0.
		payedorder_rt.setSelected(true);
		mPayedOrder.setSelected(true);
	}

	/**
	 * Only changes the selected state of the two headers and their labels, not the pager; an index
	 * other than 0 or 1 changes nothing.
	 */
	private void changeFragment(int index) {
		switch (index) {
		case 0:
			payedorder_rt.setSelected(true);
			mPayedOrder.setSelected(true);

			nopayedorder_rt.setSelected(false);
			mNopayedOrder.setSelected(false);
			break;

		case 1:
			payedorder_rt.setSelected(false);
			mPayedOrder.setSelected(false);

			nopayedorder_rt.setSelected(true);
			mNopayedOrder.setSelected(true);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.payedorder_rt:
			changeFragment(0);
			// The header state is set first, and setCurrentItem then fires onPageSelected, which
			// sets the same state again.
			mViewPager.setCurrentItem(0);
			break;
		case R.id.nopayedorder_rt:
			changeFragment(1);
			mViewPager.setCurrentItem(1);
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		changeFragment(position);
	}

}
