/*
 * Binds article beans to item_news_list rows showing a title and a time. A ViewHolder tag keeps
 * both views so recycled rows skip the lookups, and a null list shows no rows.
 */
package com.ixtabex.inforport.near.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtabex.inforport.R;
import com.ixtabex.inforport.near.bean.BusinessNewsInfo;

import java.util.List;

/**
 * 商家动态列表：标题、发布时间
 */
public class MerchantNewsAdapter extends BaseAdapter {

	private Context context;
	private List<BusinessNewsInfo> newsList;

	public MerchantNewsAdapter(Context context, List<BusinessNewsInfo> newsList) {
		this.context = context;
		this.newsList = newsList;
	}

	@Override
	public int getCount() {
		return newsList == null ? 0 : newsList.size();
	}

	@Override
	public Object getItem(int position) {
		return newsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		// Only a fresh row is inflated and has its holder built; recycled rows reuse both.
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_news_list, parent, false);
			mHolder.mTitleTv = (TextView) convertView.findViewById(R.id.title_tv);
			mHolder.mTimeTv = (TextView) convertView.findViewById(R.id.time_tv);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// Both texts are reset on every bind, so a reused row shows only this article.
		mHolder.mTitleTv.setText(newsList.get(position).getTitle());
		mHolder.mTimeTv.setText(newsList.get(position).getAdd_time());
		return convertView;
	}

	private class ViewHolder {
		TextView mTitleTv;
		TextView mTimeTv;
	}
}
