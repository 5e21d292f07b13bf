/*
 * Adapts a list of AutoCon conditions to a list view, one row per condition showing its name.
 */
package com.ixtabex.inforport.automobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtabex.inforport.R;
import com.ixtabex.inforport.automobile.bean.AutoCon;

import java.util.ArrayList;

/**
 * 找车条件弹窗（品牌、价格、级别）的适配器：每项显示条件名称
 *
 */
public class AutoConAdapter extends BaseAdapter {

	private Context ctx;
	/**
	 * Held by reference, so changes the caller makes to this list appear after
	 * notifyDataSetChanged.
	 */
	private ArrayList<AutoCon> mList;

	public AutoConAdapter(Context ctx, ArrayList<AutoCon> mList) {
		this.ctx = ctx;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// The list must be non-null, since size() is called on it directly.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id stays tied to an item only while the list order
		// is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when no recycled view is passed in; a reused row just has its
			// text replaced.
			convertView = LayoutInflater.from(ctx).inflate(R.layout.item_region, parent, false);
		}
		((TextView) convertView.findViewById(R.id.region_tv)).setText(mList.get(position).getConName());
		return convertView;
	}

}
