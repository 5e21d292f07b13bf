/*
 * Shows a list of Resume items in ListView rows, reusing the job row layout item_job, whose
 * job-name and company-name fields hold the resume name and intent. Row views are recycled through
 * a ViewHolder kept in the view's tag. Every getView call rebinds the listeners and texts for the
 * current position. Tapping a row opens ResumeDetialActivity with the resumeId, and the favourite
 * box flips the item's flag and reports it through ResumeCollectImpl.
 */
package com.ixtabex.inforport.recruitment.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixtabex.inforport.R;
import com.ixtabex.inforport.recruitment.activity.ResumeDetialActivity;
import com.ixtabex.inforport.recruitment.bean.Resume;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 公司简历
 * 
 */

public class ResumeAdapter extends BaseAdapter {
	private SimpleDateFormat mDateFormat;
	private Context context;
	private ArrayList<Resume> mList;
	private ResumeCollectImpl mCollectImpl;

	public ResumeAdapter(Context context, ArrayList<Resume> ls,ResumeCollectImpl collectImpl) {
		super();
		this.context = context;
		this.mList = ls;
		this.mCollectImpl = collectImpl;
		this.mDateFormat = new SimpleDateFormat("MM-dd");
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give 0 rows.
		return (mList != null && mList.size() > 0) ? mList.size() : 0;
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
		ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_job, parent, false);
			mHolder.mSelectedCb = (CheckBox) convertView.findViewById(R.id.selectedCb);
			mHolder.mSelectedCb.setTag(position);
			
			mHolder.mCollectionCb = (CheckBox) convertView.findViewById(R.id.collectionCb);
			mHolder.mResumeNameTv = (TextView) convertView.findViewById(R.id.jobNameTv);
			mHolder.mResumeIntentTv = (TextView) convertView.findViewById(R.id.companyNameTv);
			mHolder.mDistrictTv = (TextView) convertView.findViewById(R.id.districtTv);
			mHolder.mEducationTv = (TextView) convertView.findViewById(R.id.educationTv);
			mHolder.mPubTimeTv = (TextView) convertView.findViewById(R.id.pubTimeTv);
			mHolder.mSalaryTv = (TextView) convertView.findViewById(R.id.salaryTv);

			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// The listeners look up mList.get(position) when tapped, so they act on whatever item is
		// at that position at click time.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(context, ResumeDetialActivity.class);
				mIntent.putExtra("resumeId", mList.get(position).getResumeId());
				context.startActivity(mIntent);
			}
		});
		mHolder.mCollectionCb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The item is updated first: a flag of 1 becomes 0 and "0" is sent, while any
				// other value becomes 1 and "1" is sent.
				int isFavorit = mList.get(position).isFavorite();
				mList.get(position).setFavorite(isFavorit == 1 ? 0 : 1);
				mCollectImpl.resumeCollect(mList.get(position).getResumeId() ,""+ (isFavorit == 1 ? 0 : 1),
						position);
			}
		});
		// Resume rows have no selection, so the shared layout's select box is hidden and given a
		// listener that does nothing, replacing any earlier one.
		mHolder.mSelectedCb.setVisibility(View.GONE);
		mHolder.mSelectedCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			}
		});
		mHolder.mResumeNameTv.setText(mList.get(position).getResumeName());
		mHolder.mResumeIntentTv.setText(mList.get(position).getResumeIntent());
		mHolder.mDistrictTv.setText(mList.get(position).getDistrict());
		mHolder.mEducationTv.setText(mList.get(position).getEducation());
		
		// The date string is shown exactly as received, with none of the seconds-to-date
		// conversion that JobAdapter does.
		mHolder.mPubTimeTv.setText(mList.get(position).getPubDate());
		mHolder.mSalaryTv.setText(mList.get(position).getSalary());
		// The favourite box reacts only to clicks, so this setChecked does not call resumeCollect.
		mHolder.mCollectionCb.setChecked(mList.get(position).isFavorite() == 1 ? true : false);
		return convertView;
	}

	private class ViewHolder {
		public CheckBox mSelectedCb;
		public CheckBox mCollectionCb;
		public TextView mResumeNameTv;
		public TextView mResumeIntentTv;
		public TextView mDistrictTv;
		public TextView mEducationTv;
		public TextView mPubTimeTv;
		public TextView mSalaryTv;
	}

	/**
	 * Implemented by the owner; collect carries the new favourite flag as "1" or "0", and position
	 * is the row index.
	 */
	public interface ResumeCollectImpl {
		public void resumeCollect(String jobid, String collect, int position);
	}


}
