/*
 * Adapts a list of Job items to item_job rows in a ListView. Row views are recycled through a
 * ViewHolder stored as the view's tag. Each getView call rebinds the listeners for the current
 * position and fills the texts and checkbox states from the item. Tapping a row opens
 * JobDetailActivity, the favourite box flips the item's flag and reports it through
 * JobCollectImpl, and the select box writes its state back into the item.
 */
package com.ixtabex.inforport.recruitment.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixtabex.inforport.R;
import com.ixtabex.inforport.recruitment.activity.JobDetailActivity;
import com.ixtabex.inforport.recruitment.bean.Job;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 职位
 * 
 */

public class JobAdapter extends BaseAdapter {
	private SimpleDateFormat mDateFormat;
	private Context ctx;
	private ArrayList<Job> mList;

	/**
	 * Owner's callback, which is told of every favourite change.
	 */
	private JobCollectImpl mCollectImpl;

	public JobAdapter(Context ctx, ArrayList<Job> ls,JobCollectImpl collectImpl) {
		super();
		this.ctx = ctx;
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
			convertView = LayoutInflater.from(ctx).inflate(R.layout.item_job,parent, false);
			mHolder.mSelectedCb = (CheckBox) convertView.findViewById(R.id.selectedCb);
			mHolder.mSelectedCb.setTag(position);
			
			mHolder.mCollectionCb = (CheckBox) convertView.findViewById(R.id.collectionCb);
			mHolder.mJobNameTv = (TextView) convertView.findViewById(R.id.jobNameTv);
			mHolder.mCompanyNameTv = (TextView) convertView.findViewById(R.id.companyNameTv);
			mHolder.mDistrictTv = (TextView) convertView.findViewById(R.id.districtTv);
			mHolder.mEducationTv = (TextView) convertView.findViewById(R.id.educationTv);
			mHolder.mPubTimeTv = (TextView) convertView.findViewById(R.id.pubTimeTv);
			mHolder.mSalaryTv = (TextView) convertView.findViewById(R.id.salaryTv);

			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		final Job mJob = mList.get(position);
		
		// Listeners are set on every call because rows are recycled and each listener captures the
		// current position and item.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(ctx, JobDetailActivity.class);
				mIntent.putExtra("jobId", mJob.getJobId());
				mIntent.putExtra("companyId", mJob.getCompanyId());
				mIntent.putExtra("district", mJob.getDistrict());
				mIntent.putExtra("jobname", mJob.getJobName());
				ctx.startActivity(mIntent);
			}
		});
		
		mHolder.mCollectionCb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The item is changed before the callback, which gets the new flag as a string: a
				// flag of 1 becomes 0 and "0" is sent, while any other value becomes 1 and "1" is
				// sent.
				int isFavorit = mList.get(position).isFavorite();
				mList.get(position).setFavorite(isFavorit == 1 ? 0 : 1);
				mCollectImpl.jobCollect(
						mList.get(position).getJobId() ,""+ (isFavorit == 1 ? 0 : 1),
						position);
			}
		});
		// This listener is attached before setChecked below, so restoring a recycled row's state
		// fires it and writes back the value the item already holds.
		mHolder.mSelectedCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mList.get(position).setSelected(isChecked);
				Log.i("Favourite", "选中：" +mList.toString());
				notifyDataSetChanged();
			}
		});
		mHolder.mJobNameTv.setText(mJob.getJobName());
		mHolder.mCompanyNameTv.setText(mJob.getCompanyName());
		mHolder.mDistrictTv.setText(mJob.getDistrict());
		mHolder.mEducationTv.setText(mJob.getEducation());
		// publish date is in seconds
		long time = Long.valueOf(mJob.getPubDate());
		
		// Multiplying by 1000 gives the milliseconds Date expects, and the MM-dd pattern keeps
		// only month and day in the device's time zone.
		mHolder.mPubTimeTv.setText(mDateFormat.format(new Date(time*1000)));
		mHolder.mSalaryTv.setText(mJob.getSalary());
		// The favourite box uses a click listener, so this setChecked does not call jobCollect.
		mHolder.mCollectionCb.setChecked(mJob.isFavorite() == 1 ? true : false);
		mHolder.mSelectedCb.setChecked(mJob.isSelected());
		return convertView;
	}

	private class ViewHolder {
		public CheckBox mSelectedCb;
		public CheckBox mCollectionCb;
		public TextView mJobNameTv;
		public TextView mCompanyNameTv;
		public TextView mDistrictTv;
		public TextView mEducationTv;
		public TextView mPubTimeTv;
		public TextView mSalaryTv;
	}

	/**
	 * Implemented by the list's owner; collect is the item's new favourite flag as "1" or "0", and
	 * position is the row index.
	 */
	public interface JobCollectImpl {
		public void jobCollect(String jobid, String collect, int position);
	}
}
