/*
 * Adapts a list of category beans to plain one-line rows, showing only each category's name in the
 * platform's simple list item layout. The list passed in is kept by reference, so later changes to
 * it appear once the list view refreshes.
 */
package com.ixtabex.inforport.integral.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtabex.inforport.integral.bean.CategoryResponse;

import java.util.ArrayList;

/**
 * 积分商城类别弹出列表：每行一个类别名称
 */
public class CategoryAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<CategoryResponse> mList;

	public CategoryAdapter(Context context, ArrayList<CategoryResponse> mList) {
		this.context = context;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so the adapter can be built before any data arrives.
		return mList != null && mList.size() > 0 ? mList.size() : 0;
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
			// Inflation happens only when no recycled row is offered; a reused row already holds
			// its text1 view, so only the text is reset below.
			convertView = LayoutInflater.from(context).inflate(
					android.R.layout.simple_list_item_1, parent, false);
		}
		TextView mNameTv = (TextView) convertView.findViewById(android.R.id.text1);
		mNameTv.setText(mList.get(position).getCat_name());
		return convertView;
	}
}
