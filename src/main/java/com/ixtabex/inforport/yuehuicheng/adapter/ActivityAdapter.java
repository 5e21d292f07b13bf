/*
 * Shows a list of AutoCam entries as rows inflated from item_auto_activities. Each row keeps its
 * views in a ViewHolder stored in the row's tag. When a row is bound it gets the entry's name,
 * time, follower count and address, and the image URL is passed to the ImageLoader created in the
 * constructor.
 */
package com.ixtabex.inforport.yuehuicheng.adapter;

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

public class ActivityAdapter extends BaseAdapter {

	private ArrayList<? extends AutoCam> mList;
	private Context ctx;
	private ImageLoader mImageLoader;

	public ActivityAdapter(Context ctx, ArrayList<? extends AutoCam> mList) {
		this.ctx = ctx;
		this.mList = mList;
		this.mImageLoader = new ImageLoader(ctx);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list view shows nothing instead of throwing.
		return (mList != null) && (mList.size() > 0) ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the ID, so IDs are not stable if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			// Passing the parent with attachToRoot false gives the row its layout params without
			// adding it, because the list view adds rows itself.
			convertView = LayoutInflater.from(ctx).inflate(
					R.layout.item_auto_activities, parent, false);
			mHolder.mPicIv = (ImageView) convertView.findViewById(R.id.picIv);
			mHolder.mNameTv = (TextView) convertView.findViewById(R.id.nameTv);
			mHolder.mDateTv = (TextView) convertView.findViewById(R.id.dayTv);
			mHolder.mFollowTv = (TextView) convertView
					.findViewById(R.id.focusCountTv);
			mHolder.mAddrTv = (TextView) convertView.findViewById(R.id.addrTv);
			convertView.setTag(mHolder);
		} else {
			// A recycled row already has its holder in the tag, so findViewById runs once per
			// inflated row, not once per bind.
			mHolder = (ViewHolder) convertView.getTag();
		}
		AutoCam mAutoCam = mList.get(position);
		mHolder.mNameTv.setText(mAutoCam.getCamName());
		mHolder.mDateTv.setText(mAutoCam.getCamTime());
		// A fixed suffix is added to the count, so follow 12 shows as "12人关注".
		mHolder.mFollowTv.setText(mAutoCam.getFollow()+"人关注");
		mHolder.mAddrTv.setText(mAutoCam.getAddress());
		mImageLoader.DisplayImage(mAutoCam.getCamImg(), mHolder.mPicIv, false);
		return convertView;
	}

	private class ViewHolder {
		TextView mNameTv;
		TextView mDateTv;
		TextView mFollowTv;
		TextView mAddrTv;
		ImageView mPicIv;
	}

}
