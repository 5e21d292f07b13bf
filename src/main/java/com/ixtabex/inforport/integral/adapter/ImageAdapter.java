/*
 * Shows an endlessly repeating run of images from a fixed list. Each position wraps onto the list,
 * and each image loads from its URL or falls back to a default. A tap opens the detail screen for
 * that entry with purchase-style button and unit text.
 */
package com.ixtabex.inforport.integral.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.net.nachuan.net.imageloader.ImageLoader;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.integral.activity.IntegralDetialActivity;
import com.ixtabex.inforport.phone.bean.ImageResponse;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<ImageResponse> mList;
	private ImageLoader imageLoader;
	public ImageAdapter(Context c, ArrayList<ImageResponse> mList) {
		imageLoader = new ImageLoader(c);
		this.mList = mList;
		mContext = c;
		mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A near-endless count lets the view keep scrolling, and getView wraps positions with a
		// modulo; for example, with 3 images position 7 shows entry 1.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			 convertView = mInflater.inflate(R.layout.view_image_item, null);
		}
		ImageView mImageView = (ImageView) convertView
				.findViewById(R.id.imgView);
		// mList must be non-empty, as the index is position modulo its size; an empty image string
		// selects the default drawable instead of loading a URL.
		if(!mList.get(position % mList.size()).getData_img().equals(""))
		{
			imageLoader.DisplayImage(mList.get(position % mList.size()).getData_img(), mImageView, false);
		}
		else
		{
			mImageView.setImageResource(R.drawable.dft_img_small);
		}
		
		// Set again on every bind so that a recycled view opens the entry for its current position
		// and not one it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,IntegralDetialActivity.class);
				intent.putExtra("btn_name", "立即购买");
				intent.putExtra("point", "元");
				intent.putExtra("id", mList.get(position % mList.size()).getDataId());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

}
