/*
 * Shows four category tabs (maintenance, modification, insurance, driving), each paired with an
 * AutoRecommendFragment page in a ViewPager. onCreate inflates the layout, then getView looks up
 * the views and attaches click listeners, then initData builds the pages; initData depends on the
 * views, so this order is required. A tab click and a page swipe both end in changeFragment, which
 * keeps the highlighted tab in step with the visible page. Page index 0 to 3 matches the order in
 * which the fragments are added.
 */
package com.ixtabex.inforport.automobile.activity;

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
import com.ixtabex.inforport.automobile.fragment.AutoRecommendFragment;

import java.util.ArrayList;

public class AutoUseActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

	/**
	 * Category keys handed to each fragment's constructor; the fragment decides what they select.
	 */
	private static final String MAINTAIN = "baoyang";	//保养
	private static final String REFIT = "gaizhuang";	//改装
	private static final String INSURANCE = "baoxian"; //保险
	private static final String DRIVE = "jiashi"; //驾驶
	
	private RelativeLayout mMaintainLayout; //保养
	private RelativeLayout mRefitLayout; //改装
	private RelativeLayout mInsuranceLayout; //保险
	private RelativeLayout mDriveLayout; //驾驶
	
	private TextView mMaintainTv;
	private TextView mRefitTv;
	private TextView mInsuranceTv;
	private TextView mDriveTv;
	private ImageView mMaintainIv;
	private ImageView mRefitIv;
	private ImageView mInsuranceIv;
	private ImageView mDriveIv;
	
	private ViewPager mViewPager;
	private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
	private MyFragmentPagerAdapter myFragmentPagerAdapter;
	
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_amuse);
		// getView must run first, because initData calls setSelected on views that getView
		// assigns.
		getView();
		initData();
	}
	
	private void getView(){
		mViewPager = (ViewPager)findViewById(R.id.useVp);
		
		mMaintainLayout = (RelativeLayout)findViewById(R.id.maintainLayout);
		mRefitLayout = (RelativeLayout)findViewById(R.id.refitLayout);
		mInsuranceLayout = (RelativeLayout)findViewById(R.id.insuranceLayout);
		mDriveLayout = (RelativeLayout)findViewById(R.id.driveLayout);
		
		mMaintainTv = (TextView)findViewById(R.id.maintainTv);
		mRefitTv = (TextView)findViewById(R.id.refitTv);
		mInsuranceTv = (TextView)findViewById(R.id.insuranceTv);
		mDriveTv = (TextView)findViewById(R.id.driveTv);
		
		mMaintainIv = (ImageView)findViewById(R.id.maintainIv);
		mRefitIv = (ImageView)findViewById(R.id.refitIv);
		mInsuranceIv = (ImageView)findViewById(R.id.insuranceIv);
		mDriveIv = (ImageView)findViewById(R.id.driveIv);
		
		mMaintainLayout.setOnClickListener(this);
		mRefitLayout.setOnClickListener(this);
		mInsuranceLayout.setOnClickListener(this);
		mDriveLayout.setOnClickListener(this);
	}
	
	private void initData(){
		// The ViewPager starts on page 0, so the first tab is highlighted by hand to match it.
		mMaintainIv.setSelected(true);
		mMaintainTv.setSelected(true);
		
		// The add order fixes the page index for each category and must match the indexes used in
		// onClick and changeFragment.
		mFragments.add(new AutoRecommendFragment(MAINTAIN));
		mFragments.add(new AutoRecommendFragment(REFIT));
		mFragments.add(new AutoRecommendFragment(INSURANCE));
		mFragments.add(new AutoRecommendFragment(DRIVE));
		
		myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragments);
		mViewPager.setAdapter(myFragmentPagerAdapter);
		mViewPager.setOnPageChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each tab updates the highlight and then moves the pager. When the page actually changes,
		// onPageSelected calls changeFragment again with the same index, and that second call sets
		// the same state, so it has no further effect.
		switch (v.getId()) {
		case R.id.maintainLayout:
			changeFragment(0);
			mViewPager.setCurrentItem(0);
			break;
		case R.id.refitLayout:
			changeFragment(1);
			mViewPager.setCurrentItem(1);
			break;
		case R.id.insuranceLayout:
			changeFragment(2);
			mViewPager.setCurrentItem(2);
			break;
		case R.id.driveLayout:
			changeFragment(3);
			mViewPager.setCurrentItem(3);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onPageSelected(int arg0) {
		changeFragment(arg0);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}
	
	/**
	 * Only changes the selected state of the text and icon pairs; the page itself is switched by
	 * the ViewPager. For indexes 0 to 3, exactly one pair ends up selected. Any other index leaves
	 * all states as they were.
	 */
	private void changeFragment(int index){
		switch(index){
		case 0:	
			mMaintainTv.setSelected(true);
			mMaintainIv.setSelected(true);
			mRefitTv.setSelected(false);
			mRefitIv.setSelected(false);
			mInsuranceTv.setSelected(false);
			mInsuranceIv.setSelected(false);
			mDriveTv.setSelected(false);
			mDriveIv.setSelected(false);
			break;
		case 1:
			mMaintainTv.setSelected(false);
			mMaintainIv.setSelected(false);
			mRefitTv.setSelected(true);
			mRefitIv.setSelected(true);
			mInsuranceTv.setSelected(false);
			mInsuranceIv.setSelected(false);
			mDriveTv.setSelected(false);
			mDriveIv.setSelected(false);
			break;
		case 2:
			mMaintainTv.setSelected(false);
			mMaintainIv.setSelected(false);
			mRefitTv.setSelected(false);
			mRefitIv.setSelected(false);
			mInsuranceTv.setSelected(true);
			mInsuranceIv.setSelected(true);
			mDriveTv.setSelected(false);
			mDriveIv.setSelected(false);
			break;
		case 3:
			mMaintainTv.setSelected(false);
			mMaintainIv.setSelected(false);
			mRefitTv.setSelected(false);
			mRefitIv.setSelected(false);
			mInsuranceTv.setSelected(false);
			mInsuranceIv.setSelected(false);
			mDriveTv.setSelected(true);
			mDriveIv.setSelected(true);
			break;
		default:
			break;
		}
	}
	
}
