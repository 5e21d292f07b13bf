/*
 * Binds collected jobs to list rows, each with a selection checkbox and a favourite checkbox.
 * Tapping a row opens JobDetailActivity with the job's ids, district and name. Favourite taps are
 * handed to the JobDel callback, and selection changes are written back into the item before the
 * list is redrawn.
 */
package com.ixtabex.inforport.my.adapter;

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
import com.ixtabex.inforport.my.bean.JobCollectionResponse;
import com.ixtabex.inforport.recruitment.activity.JobDetailActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class JobCollectionAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<JobCollectionResponse> mList = null;
	private JobDel mJobDel;

	public JobCollectionAdapter(Context context,
			ArrayList<JobCollectionResponse> list,
			JobDel mJobDel) {

		this.context = context;
		this.mList = list;
		this.mJobDel=mJobDel;
		// Month-day pattern used for the publish date column.
		mDateFormat = new SimpleDateFormat("MM-dd");
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give zero rows.
		return (mList != null && mList.size() > 0 ? mList.size() : 0);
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_myjob_collection_list, parent, false);
			holder = new ViewHolder();
			holder.mSelectedCb = (CheckBox) convertView
					.findViewById(R.id.my_selectedCb);
			holder.mSelectedCb.setTag(Integer.valueOf(position));
			holder.mCollectionCb = (CheckBox) convertView
					.findViewById(R.id.collectionCb);

			holder.job = (TextView) convertView.findViewById(R.id.job_tv);
			holder.company = (TextView) convertView
					.findViewById(R.id.company_tv);
			holder.time = (TextView) convertView.findViewById(R.id.time_tv);
			holder.region = (TextView) convertView.findViewById(R.id.region_tv);
			holder.salary = (TextView) convertView.findViewById(R.id.salary_tv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Listeners are attached on every bind, not only at inflation, because a recycled view
		// must act on its new position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, JobDetailActivity.class);
				intent.putExtra("jobId", mList.get(position).getJobId());
				intent.putExtra("companyId", mList.get(position).getCompanyId());
				intent.putExtra("district", mList.get(position).getDistrict());
				intent.putExtra("jobname", mList.get(position).getJobName());
				context.startActivity(intent);
			}
		});
		holder.mCollectionCb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// flag comes from the stored favourite state before the click: true sends "0" and
				// false sends "1". The callback receives the job id, the flag and the position and
				// decides what changes.
				boolean isCollect = mList.get(position).isFavorite();
				mList.get(position).setFavorite(isCollect);
				int flag = isCollect ? 0 : 1;
				mJobDel.Jobdel(mList.get(position).getJobId(), flag + "",position);
			}
		});
		// This listener is attached before setChecked below, so a state change from that call also
		// runs it, storing the same value back for this position and redrawing.
		holder.mSelectedCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				mList.get(position).setSelected(isChecked);
				Log.i("Favourite", "选中：" + mList.toString());
				notifyDataSetChanged();
			}
		});
		holder.job.setText(mList.get(position).getJobName());
		holder.company.setText(mList.get(position).getCompanyName());
		holder.mSelectedCb.setChecked(mList.get(position).isSelected());
		holder.mCollectionCb.setChecked(mList.get(position).isFavorite());
		// getPubDate is parsed as epoch milliseconds; a non-numeric string makes Long.valueOf
		// throw NumberFormatException.
		holder.time.setText(mDateFormat.format(new Date(Long.valueOf(mList.get(position).getPubDate()))));
		holder.region.setText(mList.get(position).getDistrict());
		holder.salary.setText(mList.get(position).getSalary());

		return convertView;
	}

	private SimpleDateFormat mDateFormat;

	private static class ViewHolder {
		CheckBox mSelectedCb;
		CheckBox mCollectionCb;
		private TextView job;
		private TextView company;
		private TextView time;
		private TextView region;
		private TextView salary;
	}
	
	/**
	 * Receives each favourite tap from getView with the job id, the "0" or "1" flag and the row
	 * position.
	 */
	public interface JobDel {
		public void Jobdel(String jobId,String flag,int position);
	}

}
