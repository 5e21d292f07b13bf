/*
 * Binds AutoRecNews items to news rows showing a picture, title and date, using the item_auto_news
 * layout. The adapter keeps the caller's list by reference and reads it in getCount and getView.
 * Rows are inflated only when no recycled view is given, and the ViewHolder kept in the view's tag
 * saves repeated findViewById lookups.
 */
package com.ixtabex.inforport.automobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.net.nachuan.net.imageloader.ImageLoader;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.automobile.bean.AutoRecNews;

import java.util.ArrayList;

/**
 * 汽车资讯适配器
 *
 */
public class AutoNewsAdapter extends BaseAdapter {

	private Context ctx;
	private ArrayList<AutoRecNews> mList;
	private ImageLoader mImageLoader;
	
	public AutoNewsAdapter(Context ctx, ArrayList<AutoRecNews> mList) {
		this.ctx = ctx;
		this.mList = mList;
		mImageLoader = new ImageLoader(ctx);
	}

	@Override
	public int getCount() {
		return mList != null && mList.size() > 0 ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so ids change whenever items are inserted or removed
		// before a row.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(ctx).inflate(R.layout.item_auto_news, parent, false);
			mHolder.mPicIv = (ImageView)convertView.findViewById(R.id.picIv);
			mHolder.mNameTv = (TextView)convertView.findViewById(R.id.nameTv);
			mHolder.mDateTv = (TextView)convertView.findViewById(R.id.dayTv);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder)convertView.getTag();
		}
		// Data is read from the list on every call, including for recycled views, so each row
		// shows the item at its current position rather than what the view held before.
		AutoRecNews mAutoNews = mList.get(position);
		mHolder.mNameTv.setText(mAutoNews.getRecTitle());
		mHolder.mDateTv.setText(mAutoNews.getRecDate());
		mImageLoader.DisplayImage(mAutoNews.getBuildImg(), mHolder.mPicIv, false);
		return convertView;
	}
	
	private class ViewHolder {
		ImageView mPicIv;
		TextView mNameTv;
		TextView mDateTv;
	}

}
