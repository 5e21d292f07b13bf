/*
 * Binds news beans to item_news rows showing a title, a summary, a publish date and a thumbnail
 * fetched through the image loader. A ViewHolder tag saves the view lookups on recycled rows, and
 * a single loader, made in the constructor, serves every row.
 */
package com.ixtabex.inforport.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.net.nachuan.net.imageloader.ImageLoader;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.news.bean.NewsResponse;

import java.util.ArrayList;

/**
 * 资讯列表适配器
 */
public class NewsAdapter extends BaseAdapter {

	private Context ctx;
	private ArrayList<NewsResponse> mList;
	private ImageLoader mImageLoader;

	public NewsAdapter(Context ctx, ArrayList<NewsResponse> mList) {
		this.ctx = ctx;
		this.mList = mList;
		// One loader per adapter, built with the context passed in.
		mImageLoader = new ImageLoader(ctx);
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
		return mList != null ? mList.size() : 0;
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
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(ctx).inflate(R.layout.item_news, parent, false);
			mHolder.mPicIv = (ImageView) convertView.findViewById(R.id.news_iv);
			mHolder.mTitleTv = (TextView) convertView.findViewById(R.id.news_title);
			mHolder.mContentTv = (TextView) convertView.findViewById(R.id.news_content);
			// The date goes into the view with the id news_comment.
			mHolder.mDateTv = (TextView) convertView.findViewById(R.id.news_comment);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		NewsResponse mNews = mList.get(position);
		mHolder.mTitleTv.setText(mNews.getTitle());
		mHolder.mContentTv.setText(mNews.getContent());
		mHolder.mDateTv.setText(mNews.getPubDate());
		// The thumbnail is requested on every bind, recycled rows included, so each row asks for
		// its own item's URL.
		mImageLoader.DisplayImage(mNews.getThumbUrl(), mHolder.mPicIv, false);
		return convertView;
	}

	/**
	 * Holds one row's four views and is created once per inflated row.
	 */
	private class ViewHolder {
		ImageView mPicIv;
		TextView mTitleTv;
		TextView mContentTv;
		TextView mDateTv;
	}
}
