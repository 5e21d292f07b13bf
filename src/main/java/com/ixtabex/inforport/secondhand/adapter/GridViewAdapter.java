/*
 * Grid adapter that loads one image per string in the list through ImageLoader, which it creates
 * in its constructor. A null list gives an empty grid.
 */
package com.ixtabex.inforport.secondhand.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.net.nachuan.net.imageloader.ImageLoader;
import com.ixtabex.inforport.R;

import java.util.ArrayList;

/**
 * 跳蚤信息的配图网格
 */
public class GridViewAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> mImgList;
	private ImageLoader imageLoader;

	public GridViewAdapter(Context context, ArrayList<String> mImgList) {
		this.context = context;
		this.mImgList = mImgList;
		imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		// A null list yields zero cells, so a post without pictures shows an empty grid.
		return mImgList == null ? 0 : mImgList.size();
	}

	@Override
	public Object getItem(int position) {
		return mImgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reused cells are passed to DisplayImage again with the current position's string, which
		// replaces the previous picture.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_published_grida, parent, false);
		}
		ImageView mImage = (ImageView) convertView.findViewById(R.id.item_grida_image);
		imageLoader.DisplayImage(mImgList.get(position), mImage, false);
		return convertView;
	}
}
