/*
 * Binds a list of AutoCam events to list rows, each showing a picture, name, time, follower count
 * and address. The caller's list is held by reference, so getCount, getItem and getView all read
 * whatever that list holds when the list asks. getView inflates a row only when no recycled view
 * is offered. Otherwise it reuses the ViewHolder stored in the view's tag, so findViewById runs
 * once per row view.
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
import com.ixtabex.inforport.automobile.bean.AutoCam;

import java.util.ArrayList;

/**
 * 活动列表适配器
 *
 */
public class AutoActivityAdapter extends BaseAdapter {

	private Context ctx;
	private ArrayList<AutoCam> mList;
	private ImageLoader mImageLoader;
	
	public AutoActivityAdapter(Context ctx, ArrayList<AutoCam> mList) {
		this.ctx = ctx;
		this.mList = mList;
		mImageLoader = new ImageLoader(ctx);
	}

	@Override
	public int getCount() {
		// A null list and an empty list both count as 0 rows, so getView is never asked for a
		// position then; a list of 3 events gives 3 rows.
		return mList != null && mList.size() > 0 ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are inserted or removed ahead of
		// a row.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(ctx).inflate(R.layout.item_auto_activities, parent, false);
			mHolder.mPicIv = (ImageView)convertView.findViewById(R.id.picIv);
			mHolder.mNameTv = (TextView)convertView.findViewById(R.id.nameTv);
			mHolder.mDateTv = (TextView)convertView.findViewById(R.id.dayTv);
			mHolder.mFollowTv = (TextView)convertView.findViewById(R.id.focusCountTv);
			mHolder.mAddrTv = (TextView)convertView.findViewById(R.id.addrTv);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder)convertView.getTag();
		}
		AutoCam mAutoCam = mList.get(position);
		mHolder.mNameTv.setText(mAutoCam.getCamName());
		mHolder.mDateTv.setText(mAutoCam.getCamTime());
		// The follow count is turned into text and a fixed suffix is appended, so a count of 25
		// shows as 25 followed by that suffix.
		mHolder.mFollowTv.setText(new StringBuilder(String.valueOf(mAutoCam.getFollow())).append("人关注").toString());
		mHolder.mAddrTv.setText(mAutoCam.getAddress());
		mImageLoader.DisplayImage(mAutoCam.getCamImg(), mHolder.mPicIv, false);
		return convertView;
	}
	
	private class ViewHolder {
		ImageView mPicIv;
		TextView mNameTv;
		TextView mDateTv;
		TextView mFollowTv;
		TextView mAddrTv;
	}

}
