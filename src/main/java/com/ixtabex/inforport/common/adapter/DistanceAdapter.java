/*
 * Adapts a string array to a filter list. In distance mode (type 1), each item after the first
 * gets a "米" suffix; in any other mode items are shown as given.
 */
package com.ixtabex.inforport.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtabex.inforport.R;

/**
 * 周边筛选列表（距离/排序）。type 1：距离，第一项之后的数字显示为 "n米"；type 2：排序，原样显示
 */
public class DistanceAdapter extends BaseAdapter {
	private Context ctx;
	private String[] mList;
	/**
	 * A value of 1 adds the metre suffix from position 1 on; any other value shows the raw text.
	 */
	private int type;

	public DistanceAdapter(Context ctx, String[] mList, int type) {
		this.ctx = ctx;
		this.mList = mList;
		this.type = type;
	}

	@Override
	public int getCount() {
		// A null array yields an empty list instead of an exception.
		return mList != null ? mList.length : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(R.layout.item_distance, parent, false);
		}
		TextView mTextView = (TextView) convertView.findViewById(R.id.distanceItemTv);
		// Position 0 is left unsuffixed: with items {"a","500","1000"} the rows read "a", "500米",
		// "1000米".
		if (type == 1 && position > 0) {
			mTextView.setText(mList[position] + "米");
		} else {
			mTextView.setText(mList[position]);
		}
		return convertView;
	}
}
