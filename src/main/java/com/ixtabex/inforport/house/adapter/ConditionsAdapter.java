/*
 * Adapts a list of Conditions to the popup list, one row per condition showing its name. Rows are
 * reused through a ViewHolder stored in the view tag.
 */
package com.ixtabex.inforport.house.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtabex.inforport.R;
import com.ixtabex.inforport.house.bean.Conditions;

import java.util.ArrayList;

/**
 * 筛选弹窗（popup_conditions_lv）的列表：每行显示一个条件的名称
 */
public class ConditionsAdapter extends BaseAdapter {

	private ArrayList<Conditions> mList;
	private Context ctx;

	public ConditionsAdapter(ArrayList<Conditions> mList, Context ctx) {
		this.mList = mList;
		this.ctx = ctx;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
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
		ViewHolder mHolder;
		// A new row looks up its TextView once and stores it in the tag; a recycled row reads it
		// back, so findViewById is skipped.
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(ctx).inflate(
					R.layout.item_region, parent, false);
			mHolder.mRegionTv = (TextView) convertView
					.findViewById(R.id.region_tv);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// Only the name is shown; the id stays with the item and is reached through getItem.
		mHolder.mRegionTv.setText(mList.get(position).getName());
		return convertView;
	}

	/**
	 * Caches the single text view of one row.
	 */
	private class ViewHolder {
		TextView mRegionTv;
	}
}
