/*
 * List adapter that shows one row per education entry of a resume, with school, period and major.
 * It binds a caller-owned list by reference: items added to that list appear only after
 * notifyDataSetChanged.
 */
package com.ixtabex.inforport.recruitment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtabex.inforport.R;
import com.ixtabex.inforport.recruitment.bean.educations;

import java.util.ArrayList;

/**
 * 简历详情：教育经历
 */
public class EducationAdapter extends BaseAdapter {

	private Context ctx;
	private ArrayList<educations> mList;

	public EducationAdapter(Context ctx, ArrayList<educations> mList) {
		this.ctx = ctx;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of failing, so the adapter can be built before the
		// resume detail arrives.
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
		// Recycled rows are reused as they are; all three texts are set on every bind, so a row
		// never keeps text from an earlier position.
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(
					R.layout.item_resume_ed, parent, false);
		}
		// The position is always below getCount, so get never runs on a null list here.
		educations mEdu = mList.get(position);
		((TextView) convertView.findViewById(R.id.school)).setText(mEdu.getSchool());
		((TextView) convertView.findViewById(R.id.schoolTime)).setText(mEdu.getSchoolTime());
		((TextView) convertView.findViewById(R.id.professional)).setText(mEdu.getProfessional());
		return convertView;
	}
}
