/*
 * Fills rows of the shared interview layout from invitation beans: the candidate's name goes into
 * the view the layout calls company_tv, followed by the date and the memo. Rows are recycled
 * through convertView, and the list is kept by reference.
 */
package com.ixtabex.inforport.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtabex.inforport.R;
import com.ixtabex.inforport.my.bean.EnterpriseResponse;

import java.util.ArrayList;

/**
 * 企业发出的面试邀请：求职者、邀请时间、邀请内容
 */
public class EnterpriseAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<EnterpriseResponse> mList;

	public EnterpriseAdapter(Context context, ArrayList<EnterpriseResponse> mList) {
		this.context = context;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so the adapter can be built before data arrives.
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
		// No holder is kept, so each bind looks up the three views again with findViewById. All
		// three texts are overwritten on every bind, so a recycled row keeps nothing from its
		// previous item.
		EnterpriseResponse mItem = mList.get(position);
		((TextView) convertView.findViewById(R.id.company_tv)).setText(mItem.getResumeName());
		((TextView) convertView.findViewById(R.id.time_tv)).setText(mItem.getInvDate());
		((TextView) convertView.findViewById(R.id.message_tv)).setText(mItem.getInvMemo());
		return convertView;
	}
}
