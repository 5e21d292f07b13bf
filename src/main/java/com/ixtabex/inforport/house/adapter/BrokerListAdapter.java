/*
 * List adapter that shows brokers, one Broker per row of the broker item layout. getView inflates
 * a row once, caches its views in a ViewHolder tag for recycling, sets name, type, house and rent
 * counts, phone and total from the broker, and loads the photo through a per-adapter ImageLoader.
 * It reads directly from the list passed to the constructor.
 */
package com.ixtabex.inforport.house.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.net.nachuan.net.imageloader.ImageLoader;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.house.bean.Broker;

import java.util.ArrayList;

/**
 * 经纪人资源适配器
 */
public class BrokerListAdapter extends BaseAdapter {

	private ArrayList<Broker> mList;
	private Context context;
	private ImageLoader mImageLoader;

	public BrokerListAdapter(Context context, ArrayList<Broker> mList) {
		super();
		// The list is kept by reference, so rows appear only after the caller changes it and calls
		// notifyDataSetChanged.
		this.mList = mList;
		this.context = context;
		mImageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		// A null or empty list gives a count of 0, so the list shows no rows.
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
		ViewHolder mHolder;
		// Inflation happens only for new rows; recycled rows reuse the holder stored in their tag.
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_broker, parent, false);
			mHolder.mPicIv = (ImageView) convertView.findViewById(R.id.picIv);
			mHolder.mNameTv = (TextView) convertView.findViewById(R.id.nameTv);
			mHolder.mTypeTv = (TextView) convertView.findViewById(R.id.typeTv);
			mHolder.mHouseCountTv = (TextView) convertView
					.findViewById(R.id.houseCountTv);
			mHolder.mHouseRentTv = (TextView) convertView
					.findViewById(R.id.rentCountTv);
			mHolder.mTelTv = (TextView) convertView.findViewById(R.id.telTv);
			mHolder.mTotalTv = (TextView) convertView.findViewById(R.id.totalTv);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		Broker mBroker = mList.get(position);
		mHolder.mNameTv.setText(mBroker.getBrokerName());
		// Counts and type are set as strings taken straight from the broker object.
		mHolder.mTypeTv.setText(mBroker.getBokerType());
		mHolder.mHouseCountTv.setText(mBroker.getHouseCount());
		mHolder.mHouseRentTv.setText(mBroker.getRentCount());
		// Phone and total get fixed Chinese label prefixes, while the other fields are shown bare.
		mHolder.mTelTv.setText("电话：" + mBroker.getTelNo());
		mHolder.mTotalTv.setText("房源量：" + mBroker.getTotal());

		// The photo URL is handed to the loader each bind, so a recycled row is pointed at the
		// current broker's image.
		mImageLoader
				.DisplayImage(mBroker.getBrokerImg(), mHolder.mPicIv, false);

		return convertView;
	}

	private class ViewHolder {
		ImageView mPicIv;
		TextView mNameTv;
		TextView mTypeTv;
		TextView mHouseCountTv;
		TextView mHouseRentTv;
		TextView mTelTv;
		TextView mTotalTv;

	}

}
