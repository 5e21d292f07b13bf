/*
 * Supplies an adapter view with one thumbnail per PicURL in the given list. getView reuses a
 * recycled row when one is passed in and otherwise inflates the photo layout, then hands the
 * item's thumbnail URL to the image loader created in the constructor.
 */
package com.ixtabex.inforport.near.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.net.nachuan.net.imageloader.ImageLoader;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.near.bean.PicURL;

import java.util.List;

public class MerchantPhotoAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private List<PicURL> pics;
	private Context context;

	public MerchantPhotoAdapter(Context context, List<PicURL> pics) {
		this.context = context;
		this.pics = pics;
		this.inflater = LayoutInflater.from(context);

		imageLoader = new ImageLoader(this.context);
	}

	@Override
	public int getCount() {
		// A null list and an empty list both yield zero items.
		return pics == null || pics.size() == 0 ? 0 : pics.size();
	}

	@Override
	public Object getItem(int position) {
		return pics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.item_pic_detail, parent, false);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.pic_iv);
		// The thumbnail URL goes to the loader as stored, with no host prefix added.
		imageLoader.DisplayImage(pics.get(position).getThumb_url(), img, false);
		return convertView;
	}

}
