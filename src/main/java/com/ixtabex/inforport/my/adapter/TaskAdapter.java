/*
 * Fills rows of the item_task_list layout with GetTaskRet entries, showing each task's timestamp
 * as a date and a clock time, plus its name and reward. Row views are reused through a ViewHolder
 * stored as the row's tag, and the list given to the constructor is read directly at each bind.
 */
package com.ixtabex.inforport.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtabex.inforport.R;
import com.ixtabex.inforport.my.bean.GetTaskRet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TaskAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<GetTaskRet> mList;
	private SimpleDateFormat mDateFormat;
	private SimpleDateFormat mTimeFormat;

	public TaskAdapter(Context context, ArrayList<GetTaskRet> mList) {
		this.context = context;
		this.mList = mList;
		// Both formats use the device's default time zone and locale, so one timestamp can show a
		// different date or time on differently set devices.
		mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		mTimeFormat = new SimpleDateFormat("HH:mm");
	}

	@Override
	public int getCount() {
		// A null or empty list yields 0 rows.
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
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_task_list, parent, false);
			mHolder = new ViewHolder();
			mHolder.mTaskDate = (TextView) convertView.findViewById(R.id.task_data);
			mHolder.mTaskTime = (TextView) convertView.findViewById(R.id.task_time);
			mHolder.mTaskName = (TextView) convertView.findViewById(R.id.task_name);
			mHolder.mReward = (TextView) convertView.findViewById(R.id.reward);
			
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		// task time is in seconds
		mHolder.mTaskDate.setText(mDateFormat.format(new Date(Long.valueOf(mList.get(position).getTaskTime()) * 1000)));
		// Long.valueOf throws NumberFormatException on a null or non-numeric task time.
		// Multiplying by 1000 turns seconds into milliseconds; for example, "3600" becomes 3600000
		// ms, which prints as 01:00 only where the default zone is UTC.
		mHolder.mTaskTime.setText(mTimeFormat.format(new Date(Long.valueOf(mList.get(position).getTaskTime()) * 1000)));
		mHolder.mTaskName.setText(mList.get(position).getTaskName());
		mHolder.mReward.setText(mList.get(position).getReward());

		return convertView;
	}
	/**
	 * Static, so it holds no reference to the adapter; one instance is created per inflated row.
	 */
	private static class ViewHolder {
		private TextView mTaskDate;
		private TextView mTaskTime;
		private TextView mTaskName;
		private TextView mReward;
	}
}
