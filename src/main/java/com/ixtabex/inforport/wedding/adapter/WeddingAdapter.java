/*
 * Adapts the shared wedding list to list rows, inflating item_wedding_list once per row and
 * reusing it through a ViewHolder kept as the view's tag. The list passed in is held by reference,
 * so the caller changes it and then calls notifyDataSetChanged. Each row's image goes through the
 * adapter's own ImageLoader, which ties the image to the row's ImageView, so a reused row is not
 * given an older row's image.
 */
package com.ixtabex.inforport.wedding.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.net.nachuan.net.imageloader.ImageLoader;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.wedding.bean.Wedding;

import java.util.ArrayList;

/**
 * 婚庆列表
 */
public class WeddingAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Wedding> mList;
	private ImageLoader imageLoader;

	public WeddingAdapter(Context context, ArrayList<Wedding> mList) {
		this.context = context;
		this.mList = mList;
		imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_wedding_list, parent, false);
			holder = new ViewHolder();
			holder.mPicIv = (ImageView) convertView.findViewById(R.id.wedding_iv);
			holder.mTitleTv = (TextView) convertView.findViewById(R.id.wd_title);
			holder.mMoneyTv = (TextView) convertView.findViewById(R.id.wd_money);
			holder.mMerchantTv = (TextView) convertView.findViewById(R.id.we_merchant);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Wedding mWedding = mList.get(position);
		imageLoader.DisplayImage(mWedding.getImg(), holder.mPicIv, false);
		holder.mTitleTv.setText(mWedding.getTitle());
		holder.mMoneyTv.setText("￥" + mWedding.getPrice());
		holder.mMerchantTv.setText(mWedding.getMerchant());
		return convertView;
	}

	class ViewHolder {
		ImageView mPicIv;
		TextView mTitleTv;
		TextView mMoneyTv;
		TextView mMerchantTv;
	}
}
