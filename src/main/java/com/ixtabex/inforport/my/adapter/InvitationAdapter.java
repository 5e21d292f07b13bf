/*
 * Fills rows of the same interview layout as the enterprise list, with the company name in the
 * first field and the date and memo after it. Rows are recycled through convertView, and the list
 * is kept by reference.
 */
package com.ixtabex.inforport.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtabex.inforport.R;
import com.ixtabex.inforport.my.bean.PersonalInvitationResponse;

import java.util.ArrayList;

/**
 * 个人收到的面试邀请：公司、邀请时间、邀请内容
 */
public class InvitationAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<PersonalInvitationResponse> mList;

	public InvitationAdapter(Context context, ArrayList<PersonalInvitationResponse> mList) {
		this.context = context;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_interview_list, parent, false);
		}
		// Each bind finds the three views again and overwrites every text, so a reused row shows
		// only this item's values.
		PersonalInvitationResponse mItem = mList.get(position);
		((TextView) convertView.findViewById(R.id.company_tv)).setText(mItem.getCompanyName());
		((TextView) convertView.findViewById(R.id.time_tv)).setText(mItem.getInvDate());
		((TextView) convertView.findViewById(R.id.message_tv)).setText(mItem.getInvMemo());
		return convertView;
	}
}
