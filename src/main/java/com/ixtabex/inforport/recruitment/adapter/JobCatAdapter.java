/*
 * Grid adapter that shows the name of each job category in a reused region cell layout. It keeps
 * the caller's list by reference and shows nothing while that list is null.
 */
package com.ixtabex.inforport.recruitment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtabex.inforport.R;
import com.ixtabex.inforport.recruitment.bean.JobCat;

import java.util.ArrayList;

/**
 * 职位类别弹窗（popup_conditions_gv）的网格：每格显示类别名称
 */
public class JobCatAdapter extends BaseAdapter {

	private Context ctx;
	private ArrayList<JobCat> mList;

	public JobCatAdapter(Context ctx, ArrayList<JobCat> mList) {
		this.ctx = ctx;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The item_region layout is reused here, so the category name goes into its region_tv
			// text view.
			convertView = LayoutInflater.from(ctx).inflate(R.layout.item_region,
					parent, false);
		}
		TextView mNameTv = (TextView) convertView.findViewById(R.id.region_tv);
		mNameTv.setText(mList.get(position).getCatName());
		return convertView;
	}
}
