/*
 * Backs a list view of merchant categories. Each row shows the category name and shows the
 * right_iv image only when getIsLastNode() is 0. The row at the stored selection index gets the
 * item_pressed colour and every other row gets white. setSelected only stores the index, so rows
 * already drawn keep their old background until getView runs for them again.
 */
package com.ixtabex.inforport.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtabex.inforport.R;
import com.ixtabex.inforport.near.bean.MerchantCat;

import java.util.ArrayList;

public class MerchantCatLeftAdapter extends BaseAdapter {
	private ArrayList<MerchantCat> mList;
	private Context ctx;
	/**
	 * Defaults to 0, so the first row is highlighted until setSelected is called.
	 */
	private int selection = 0;

	public MerchantCatLeftAdapter(Context ctx, ArrayList<MerchantCat> mList) {
		super();
		this.ctx = ctx;
		this.mList = mList;
	}

	public void setSelected(int position) {
		selection = position;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows 0 rows.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is. That is why both the image visibility and the background
		// are set on every call, or a reused row would keep the state of the row it last showed.
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(
					R.layout.item_left_class, parent, false);
		}
		TextView mTitleTv = (TextView) convertView.findViewById(R.id.name_tv);
		ImageView mImageView = (ImageView) convertView.findViewById(R.id.right_iv);
		mTitleTv.setText(mList.get(position).getCat_name());
		// A value of 0 shows the image; any other value hides it with GONE, so it takes no space
		// in the row.
		if (mList.get(position).getIsLastNode() == 0) {
			mImageView.setVisibility(View.VISIBLE);
		} else {
			mImageView.setVisibility(View.GONE);
		}
		if (position == selection) {
			convertView.setBackgroundColor(ctx.getResources().getColor(
					R.color.item_pressed));
		} else {
			convertView.setBackgroundColor(ctx.getResources().getColor(
					R.color.white));
		}
		return convertView;
	}
}
