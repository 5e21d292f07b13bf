/*
 * Supplies one list row per merchant and fills each row from the MerchantsInfo at that position in
 * the list passed to the constructor. Each call inflates a new row, gathers its child views into a
 * ViewHolder set as the row's tag, then sets the thumbnail, name, rebate, participant count, star
 * rating and a formatted distance. The image loader created in the constructor is shared by all
 * rows.
 */
package com.ixtabex.inforport.near.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.net.nachuan.net.imageloader.ImageLoader;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.near.bean.MerchantsInfo;

import java.util.ArrayList;

public class MerchantAdapter extends BaseAdapter {
	private Context ctx;
	private ArrayList<MerchantsInfo> mList;
	ImageLoader mImageLoader;
	
	public MerchantAdapter(Context ctx, ArrayList<MerchantsInfo> mList) {
		this.ctx = ctx;
		this.mList = mList;
		mImageLoader = new ImageLoader(ctx);
	}
	
	@Override
	public int getCount() {
		// A null list and an empty list both give zero rows, so getView is not asked for rows that
		// do not exist.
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
		ViewHolder mHolder = new ViewHolder();
		// A fresh row view is inflated every time; recycled views are not reused
		convertView = LayoutInflater.from(ctx).inflate(R.layout.item_near,
				parent, false);
		mHolder.mImageView = (ImageView) convertView.findViewById(R.id.youlike_iv);
		mHolder.mTitleTv = (TextView) convertView.findViewById(R.id.youlike_title_tv);
		mHolder.mDiscountTv = (TextView) convertView.findViewById(R.id.discount_tv);
		mHolder.mClickCountTv = (TextView) convertView.findViewById(R.id.click_count_tv);
		mHolder.mDistanceTv = (TextView) convertView.findViewById(R.id.youlike_distance_tv);
		mHolder.mRatingBar = (RatingBar) convertView.findViewById(R.id.youlike_rating);
		mHolder.mRebateTv = (TextView) convertView.findViewById(R.id.rebateTv);
		convertView.setTag(mHolder);
		
		MerchantsInfo info = mList.get(position);
		String img_url = info.getBusiness_thumb();
		mImageLoader.DisplayImage("http://portal.example/" + img_url, mHolder.mImageView, false);
		mHolder.mTitleTv.setText(info.getBusiness_name());
		
		// With no rebate, the discount view is taken out of the layout and the rebate view keeps
		// its space but is hidden. The text set on the next line then does not show.
		if (info.getRebate() == null) {
			mHolder.mDiscountTv.setVisibility(View.GONE);
			mHolder.mRebateTv.setVisibility(View.INVISIBLE);
		}
		
		mHolder.mDiscountTv.setText(info.getRebate() + "");
		// Only the count sits inside the font tag, so Html.fromHtml colours just the number and
		// not the words around it.
		String clickString = "参与<font color=\"#FF646A\">"+info.getClick_count()+"</font>人";
		mHolder.mClickCountTv.setText(Html.fromHtml(clickString));
		mHolder.mRatingBar.setRating(info.getStar_level());
		int distance = info.getMeter();
		// Distance is in meters. Under 500 shows a fixed label. Under 10000 shows one decimal, so
		// 2345 gives 2.3km. Anything larger uses integer division and drops the fraction, so 12345
		// gives 12km.
		if ( distance < 500) {
			mHolder.mDistanceTv.setText("<0.5km");
		} else if (distance < 10000) {
			double distanceKM = (double)distance/1000.0;
			mHolder.mDistanceTv.setText(String.format("%.1f", (distanceKM)) + "km");
		} else {
			try {
				int distanceKM = distance / 1000;
				mHolder.mDistanceTv.setText((distanceKM) + "km");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return convertView;
	}
	
	
	class ViewHolder {
		ImageView mImageView;
		TextView mTitleTv;
		TextView mDiscountTv;
		TextView mDistanceTv;
		RatingBar mRatingBar;
		TextView mClickCountTv;
		TextView mRebateTv;
	}
	
}
