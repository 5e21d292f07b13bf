/*
 * Adapter that shows an array of strings, one per row of the match item layout. getView inflates a
 * row only when none is recycled, caches its single TextView in a ViewHolder tag and sets the
 * string at that position; a null or empty array gives no rows.
 */
package com.ixtabex.inforport.house.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtabex.inforport.R;

public class MatchAdapter extends BaseAdapter {

	private String[] matches;
	private Context ctx;

	public MatchAdapter(Context ctx, String[] matches) {
		this.ctx = ctx;
		this.matches = matches;
	}

	@Override
	public int getCount() {
		return matches != null && matches.length > 0 ? matches.length : 0;
	}

	@Override
	public Object getItem(int position) {
		return matches[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(ctx).inflate(
					R.layout.item_matches, parent, false);
			mHolder.mMatchTv = (TextView) convertView
					.findViewById(R.id.matchTv);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// Each bind overwrites the text, so recycled rows show only the current position's string.
		mHolder.mMatchTv.setText(matches[position]);
		return convertView;
	}

	private class ViewHolder {
		TextView mMatchTv;
	}
}
