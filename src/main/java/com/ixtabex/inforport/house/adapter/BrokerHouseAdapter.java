/*
 * List adapter that shows a broker's houses, one SecondHandHouse per row of the sale item layout.
 * getView inflates a row once and keeps its views in a ViewHolder tag so recycled rows skip
 * findViewById. It fills the text fields from the house and hands the image URL to a per-adapter
 * ImageLoader, and it reads straight from the list it was given.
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
import com.ixtabex.inforport.house.bean.SecondHandHouse;

import java.util.ArrayList;

import org.kymjs.kjframe.utils.StringUtils;

/**
 * 经纪人详细信息房源展示适配器
 */

public class BrokerHouseAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<SecondHandHouse> mList;
	/**
	 * One loader per adapter, built from the context passed to the constructor.
	 */
	private ImageLoader mImageLoader;

	public BrokerHouseAdapter(Context context, ArrayList<SecondHandHouse> list) {
		this.context = context;
		// Keeps the caller's list, so the caller changes it and then calls notifyDataSetChanged.
		this.mList = list;
		mImageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		// A null or empty list gives a count of 0, so the list shows no rows and getView is not
		// called.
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
					R.layout.item_second_hand_house_sale, parent, false);
			mHolder.mPicIv = (ImageView) convertView.findViewById(R.id.picIv);
			mHolder.mHouseTypeTv = (TextView) convertView
					.findViewById(R.id.houseTypeTv);
			mHolder.mNameTv = (TextView) convertView.findViewById(R.id.nameTv);
			mHolder.mDescTv = (TextView) convertView.findViewById(R.id.descTv);
			mHolder.mPriceTv = (TextView) convertView
					.findViewById(R.id.totalTv);
			mHolder.mDateTv = (TextView) convertView.findViewById(R.id.dayTv);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		SecondHandHouse mHandHouse = mList.get(position);
		String houseType=mHandHouse.getHouseType();
		// A non-empty house type is shown in brackets, e.g. "[住宅]"; otherwise the text is cleared
		// so a recycled row does not keep the previous type.
		if(!StringUtils.isEmpty(houseType)){
			mHolder.mHouseTypeTv.setText("["+mHandHouse.getHouseType()+"]");
		} else {
			mHolder.mHouseTypeTv.setText("");
		}
		mHolder.mNameTv.setText(mHandHouse.getHouseName());
		mHolder.mDescTv.setText(mHandHouse.getDescription());
		mHolder.mPriceTv.setText(mHandHouse.getPrice());
		mHolder.mDateTv.setText(mHandHouse.getPublishDate());

		mImageLoader.DisplayImage(mHandHouse.getHouseImg(), mHolder.mPicIv,
				false);

		return convertView;
	}

	private class ViewHolder {
		ImageView mPicIv;
		TextView mHouseTypeTv;
		TextView mNameTv;
		TextView mDescTv;
		TextView mPriceTv;
		TextView mDateTv;
	}
}
