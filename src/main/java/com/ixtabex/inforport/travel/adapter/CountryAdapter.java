/*
 * List adapter for farm stays that binds name, price and image into a cached ViewHolder and opens
 * FarmDetailActivity on a row tap. The list is kept by reference and must not be null, as getCount
 * does not check it.
 */
package com.ixtabex.inforport.travel.adapter;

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
import com.ixtabex.inforport.travel.activity.FarmDetailActivity;
import com.ixtabex.inforport.travel.bean.FarmResponse;

import java.util.ArrayList;

/**
 * 农家乐列表适配器：每行显示名称、价格和图片，点击打开农家乐详情
 *
 */
public class CountryAdapter extends BaseAdapter {

	private Context ctx;
	private ArrayList<FarmResponse> mList;
	private ImageLoader mImageLoader;

	public CountryAdapter(Context ctx, ArrayList<FarmResponse> mList) {
		this.ctx = ctx;
		this.mList = mList;
		mImageLoader = new ImageLoader(ctx);
	}

	@Override
	public int getCount() {
		// There is no null check, so a null list throws here.
		return mList.size();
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
		// Child views are looked up once per inflated row and kept in the tag, so later binds skip
		// findViewById.
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(ctx).inflate(R.layout.travel_list_item, parent, false);
			mHolder.mTitleTv = (TextView) convertView.findViewById(R.id.tourtitle_tv);
			mHolder.mPicIv = (ImageView) convertView.findViewById(R.id.tour_iv);
			mHolder.mPriceTv = (TextView) convertView.findViewById(R.id.price_tv);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		final FarmResponse mFarm = mList.get(position);
		mHolder.mTitleTv.setText(mFarm.getFarm_title());
		// The price string gets a yuan sign in front, with no formatting.
		mHolder.mPriceTv.setText("￥" + mFarm.getFarm_price());
		mImageLoader.DisplayImage(mFarm.getFarm_img(), mHolder.mPicIv, false);
		// A new listener is set on every bind, so a recycled row opens the farm now shown in it
		// and not an earlier one.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ctx, FarmDetailActivity.class);
				intent.putExtra("tourId", mFarm.getFarm_id());
				intent.putExtra("img", mFarm.getFarm_img());
				intent.putExtra("content", mFarm.getFarm_title());
				// Starting an activity from a non-Activity context would need
				// FLAG_ACTIVITY_NEW_TASK, so ctx should be an Activity.
				ctx.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Holds the three child views of a row so that reused rows can be filled without lookups.
	 */
	private class ViewHolder {
		ImageView mPicIv;
		TextView mTitleTv;
		TextView mPriceTv;
	}

}
