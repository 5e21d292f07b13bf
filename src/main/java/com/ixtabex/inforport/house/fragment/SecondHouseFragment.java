/*
 * Shows the second-hand housing menu, with entries for sale, rent and brokers, each opening its
 * own activity. onCreateView inflates the layout, onActivityCreated finds the three layouts and
 * makes this fragment their click listener, and onClick picks the target activity by view id.
 */
package com.ixtabex.inforport.house.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixtabex.inforport.R;
import com.ixtabex.inforport.house.activity.SecondBrokerListActivity;
import com.ixtabex.inforport.house.activity.SecondHireActivity;
import com.ixtabex.inforport.house.activity.SecondSaleActivity;

/**
 * 二手房模块 fragment
 */
public class SecondHouseFragment extends Fragment implements View.OnClickListener 
{
	 /*出售*/
	private LinearLayout mSaleLayout;
	/*出租*/
	private LinearLayout mRentLayout;
	/*经纪人*/
	private LinearLayout mJingjiLayout;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		return inflater.inflate(R.layout.fragment_second_house, container,false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		// getView is non-null here because onCreateView has already returned the inflated layout.
		View mView = getView();
		
		mSaleLayout = (LinearLayout)mView.findViewById(R.id.saleLayout);
		mRentLayout = (LinearLayout)mView.findViewById(R.id.rentLayout);
		mJingjiLayout = (LinearLayout)mView.findViewById(R.id.brokerLayout);
		
		mSaleLayout.setOnClickListener(this);
		mRentLayout.setOnClickListener(this);
		mJingjiLayout.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) 
	{
		// One Intent is built for each click; an id outside the three cases starts nothing.
		Intent intent = new Intent();
		switch (v.getId()) 
		{
		case R.id.rentLayout:
			//租房
			intent.setClass(getActivity(), SecondHireActivity.class);
			startActivity(intent);
			break;
		case R.id.saleLayout:
			//售房
			intent.setClass(getActivity(), SecondSaleActivity.class);
			startActivity(intent);
			break;
		case R.id.brokerLayout:
			//经纪人
			intent.setClass(getActivity(), SecondBrokerListActivity.class);
			startActivity(intent);
			break;
		}
	}

}
