/*
 * List adapter that shows one row per work entry of a resume, with company name and period. It
 * binds the caller's list by reference and treats a null list as empty.
 */
package com.ixtabex.inforport.recruitment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtabex.inforport.R;
import com.ixtabex.inforport.recruitment.bean.Work;

import java.util.ArrayList;

/**
 * 简历详情：工作经历
 */
public class WorksAdapter extends BaseAdapter {

	private Context ctx;
	private ArrayList<Work> mList;

	public WorksAdapter(Context ctx, ArrayList<Work> mList) {
		this.ctx = ctx;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// A null list yields no rows, as happens before the works list of ResumeDetailResponse is
		// filled.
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
		// Views are reused when possible; both texts are rebound on each call, so recycled rows
		// show the current entry.
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(R.layout.item_works,
					parent, false);
		}
		Work mWork = mList.get(position);
		((TextView) convertView.findViewById(R.id.companyName)).setText(mWork.getCompanyName());
		((TextView) convertView.findViewById(R.id.jobtime)).setText(mWork.getJobTime());
		return convertView;
	}
}
