/*
 * Binds a list of FleaResponse posts to list rows that show an avatar, publisher, time, phone,
 * text and an image grid. getView inflates each row once and keeps its child views in a ViewHolder
 * stored as the row's tag. On every call it refills those views from the post at that position.
 * Tapping a row's call icon calls that post's number.
 */
package com.ixtabex.inforport.secondhand.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.net.nachuan.net.imageloader.ImageLoader;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.secondhand.bean.FleaResponse;

import java.util.ArrayList;

import org.kymjs.kjframe.widget.RoundImageView;

/****
 * 跳蚤节的ListView的适配器
 * 
 */
public class FleaAdapter extends BaseAdapter {
	private Context context;

	private ArrayList<FleaResponse> mList;

	public String URL;

	private ImageLoader imageLoader;

	public FleaAdapter(Context context, ArrayList<FleaResponse> mList) {
		// The loader is made once per adapter and shared by every row for the avatar images.
		imageLoader = new ImageLoader(context);
		this.context = context;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// A null list is reported as zero rows, so the list view asks for no items.
		if (mList != null && mList.size() > 0) {
			return mList.size();
		} else {
			return 0;
		}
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A null convertView means no recycled row is available; otherwise the holder saved by
		// setTag is reused, so findViewById is skipped on scroll.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_tiaozao_list, parent, false);
			holder = new ViewHolder();
			holder.mPortrait = (RoundImageView) convertView.findViewById(R.id.iv_portrait);
			holder.mPubName = (TextView) convertView.findViewById(R.id.username);
			holder.mPubTime = (TextView) convertView.findViewById(R.id.time_tv);
			holder.mTelNo = (TextView) convertView.findViewById(R.id.phone_number_tv);
			holder.mContent = (TextView) convertView.findViewById(R.id.content_tv);
			holder.mCall = (ImageView) convertView.findViewById(R.id.call);
			holder.imgGridview = (GridView) convertView.findViewById(R.id.gv_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The listener is reset on each bind, not only at inflation, because a recycled row may
		// now show a different position.
		holder.mCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:" + mList.get(position).getTelNo()));
				context.startActivity(intent);

			}
		});

		// An empty portrait string shows the bundled default image instead of a loaded one.
		if (!mList.get(position).getPortrait().equals("")) {
			imageLoader.DisplayImage(mList.get(position).getPortrait(), holder.mPortrait, false);
		} else {
			holder.mPortrait.setImageResource(R.drawable.dft_img_small);
		}
		holder.mPubName.setText(mList.get(position).getPubName());
		holder.mPubTime.setText(mList.get(position).getPubTime());
		holder.mTelNo.setText("联系电话:" + mList.get(position).getTelNo());
		holder.mContent.setText(mList.get(position).getContent());
		// Each bind gives the inner grid a new adapter over this post's image list.
		GridViewAdapter gridViewAdapter = new GridViewAdapter(context, mList.get(position).getImgList());
		holder.imgGridview.setAdapter(gridViewAdapter);

		return convertView;
	}

	class ViewHolder {
		RoundImageView mPortrait;
		TextView mPubName;
		TextView mPubTime;
		TextView mTelNo;
		TextView mContent;
		ImageView mCall;
		GridView imgGridview;
	}
}
