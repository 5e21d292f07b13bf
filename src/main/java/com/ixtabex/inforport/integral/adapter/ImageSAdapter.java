/*
 * Shows the same endlessly repeating image strip as ImageAdapter, but a tap opens the detail
 * screen with exchange-style button text and a points unit. Positions wrap onto the list, and each
 * image loads from its URL or falls back to a default drawable.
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

public class ImageSAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<ImageResponse> mList;
	private ImageLoader imageLoader;
	public ImageSAdapter(Context c, ArrayList<ImageResponse> mList) {
		imageLoader = new ImageLoader(c);
		this.mList = mList;
		mContext = c;
		mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The near-endless count keeps scrolling going, and positions are wrapped in getView; for
		// example, with 4 images position 9 maps to entry 1.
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
		// Needs a non-empty mList because of the modulo; an empty image string shows the
		// placeholder drawable instead of loading.
		if(!mList.get(position % mList.size()).getData_img().equals(""))
		{
			imageLoader.DisplayImage(mList.get(position % mList.size()).getData_img(), mImageView, false);
		}
		else
		{
			mImageView.setImageResource(R.drawable.dft_img_small);
		}
		// Reattached on each bind so that a reused view always opens the entry for the position it
		// now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,IntegralDetialActivity.class);
				intent.putExtra("btn_name", "立即兑换");
				intent.putExtra("point", "积分");
				// Only the id goes with the intent here, while IntegralAdapter also sends image,
				// name, points and memo.
				intent.putExtra("id", mList.get(position % mList.size()).getDataId()); 
				
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
	
}
