/*
 * Shows group-purchase offers as list rows and opens AutoGroupPurchaseDetailActivity for the
 * tapped offer. getView fills each row with title, type, stage, price, date, enrolment count and
 * picture from the caller-owned list, reusing the ViewHolder kept in a recycled view's tag. A
 * click looks up the offer at the captured position when the tap happens and passes its cutprice
 * id as the "id" extra. The list must therefore still hold that position at tap time.
 */
package com.ixtabex.inforport.automobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.net.nachuan.net.imageloader.ImageLoader;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.automobile.activity.AutoGroupPurchaseDetailActivity;
import com.ixtabex.inforport.automobile.bean.AutoGroupPurchase;

import java.util.ArrayList;

import org.kymjs.kjframe.utils.StringUtils;

/**
 * 车市团购适配器
 *
 */
public class GroupPurchaseAdapter extends BaseAdapter {

	private Context ctx;
	private ArrayList<AutoGroupPurchase> mList;
	private ImageLoader mImageLoader;
	
	public GroupPurchaseAdapter(Context ctx, ArrayList<AutoGroupPurchase> mList) {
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
		// Ids are plain positions, so they do not follow an offer if the list is reordered or
		// changed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(ctx).inflate(R.layout.item_group_purchase, parent, false);
			mHolder.mPicIv = (ImageView)convertView.findViewById(R.id.picIv);
			mHolder.mNameTv = (TextView)convertView.findViewById(R.id.nameTv);
			mHolder.mTypeTv = (TextView)convertView.findViewById(R.id.typeTv);
			mHolder.mPhaseTv = (TextView)convertView.findViewById(R.id.phaseTv);
			mHolder.mPriceTv = (TextView)convertView.findViewById(R.id.priceTv);
			mHolder.mDateTv = (TextView)convertView.findViewById(R.id.dateTv);
			mHolder.mEnrollCountTv = (TextView)convertView.findViewById(R.id.enrollCountTv);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder)convertView.getTag();
		}
		// Rebound on every call so recycled rows open the item they currently show
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ctx, AutoGroupPurchaseDetailActivity.class);
				intent.putExtra("id", mList.get(position).getCutpriceId());
				ctx.startActivity(intent);
			}
		});
		AutoGroupPurchase mGroupPurchase = mList.get(position);
		mHolder.mNameTv.setText(mGroupPurchase.getCutpriceTitle());
		mHolder.mTypeTv.setText(mGroupPurchase.getAutoType());
		mHolder.mPhaseTv.setText(mGroupPurchase.getStage());
		// The price label is the string-resource prefix followed directly by the raw price value,
		// with no separator added, so a price of 12.8 appears right after the prefix text.
		mHolder.mPriceTv.setText(new StringBuilder(ctx.getString(R.string.am_group_purchase_price)).append(mGroupPurchase.getPrice()).toString());
		mHolder.mDateTv.setText(mGroupPurchase.getCutDate());
		String enrollNum = mGroupPurchase.getAppNum();
		// An empty enrolment count string is shown as 0, so the field is never left blank.
		mHolder.mEnrollCountTv.setText(StringUtils.isEmpty(enrollNum) ? "0" : enrollNum);
		mImageLoader.DisplayImage(mGroupPurchase.getCutpriceImg(), mHolder.mPicIv, false);
		return convertView;
	}
	
	/**
	 * Caches the seven child views of one row so rebinding a recycled row needs no lookups.
	 */
	private class ViewHolder {
		ImageView mPicIv;
		TextView mNameTv;
		TextView mTypeTv;
		TextView mPhaseTv;
		TextView mPriceTv;
		TextView mDateTv;
		TextView mEnrollCountTv;
	}

}
