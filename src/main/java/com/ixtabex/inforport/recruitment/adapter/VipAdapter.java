/*
 * List adapter for VIP membership types that shows each type's name and price with a check box.
 * Ticking a box writes straight into that row's VipResponse, so the chosen types stay in the
 * caller's list and are read from there rather than from the views.
 */
package com.ixtabex.inforport.recruitment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixtabex.inforport.R;
import com.ixtabex.inforport.recruitment.bean.VipResponse;

import java.util.ArrayList;

/**
 * VIP类型：列表本身不接收触摸，由每行的选择框选中类型
 */
public class VipAdapter extends BaseAdapter {

	private Context ctx;
	private ArrayList<VipResponse> mList;

	public VipAdapter(Context ctx, ArrayList<VipResponse> mList) {
		this.ctx = ctx;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return mList == null ? 0 : mList.size();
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
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(R.layout.item_vip,
					parent, false);
		}
		final VipResponse mVip = mList.get(position);
		((TextView) convertView.findViewById(R.id.name_tv)).setText(mVip.getTypeName());
		((TextView) convertView.findViewById(R.id.price_tv)).setText(mVip.getPrice() + "元");
		CheckBox mSelectedCb = (CheckBox) convertView.findViewById(R.id.selectedCb);
		// The old listener is removed before setChecked. In a recycled view it still points at the
		// previous row's bean, and setChecked would otherwise overwrite that bean's selection.
		mSelectedCb.setOnCheckedChangeListener(null);
		mSelectedCb.setChecked(mVip.isSelected());
		mSelectedCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only this bean is updated. Other types are not cleared, so more than one type
				// can be selected at once.
				mVip.setSelected(isChecked);
			}
		});
		return convertView;
	}
}
