/*
 * Binds a list of MyResumeRespone entries into rows of the item_job layout for a ListView, reusing
 * row views through a ViewHolder kept as each row's tag. Tapping a row opens ResumeDetialActivity
 * with the entry's resume id as the "resumeId" extra. Tapping the collection checkbox passes the
 * id, a type string and the row position to the ResumeCollect callback given to the constructor,
 * which performs the actual request. The adapter reads the list object passed in, so the owner
 * must call notifyDataSetChanged after changing it.
 */
package com.ixtabex.inforport.my.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixtabex.inforport.R;
import com.ixtabex.inforport.my.bean.MyResumeRespone;
import com.ixtabex.inforport.recruitment.activity.ResumeDetialActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class MyResumeAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<MyResumeRespone> mList;
	private SimpleDateFormat mDateFormat;
	private ResumeCollect mCollect;

	/**
	 * Implemented by the owner. It receives the resume id, the type string built in the checkbox
	 * listener and the position of the tapped row.
	 */
	public interface ResumeCollect {
		public void resumeCollect(String resumeId, String collectType, int position);
	}

	public MyResumeAdapter(Context context, ArrayList<MyResumeRespone> mList,
			ResumeCollect collect) {
		this.context = context;
		this.mList = mList;
		this.mCollect = collect;
		mDateFormat = new SimpleDateFormat("MM-dd");
	}

	@Override
	public int getCount() {
		// A null or empty list yields 0 rows, so the ListView shows nothing instead of failing.
		return mList != null && mList.size() > 0 ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Throws IndexOutOfBoundsException for a position outside the list; the ListView asks only
		// for positions below getCount.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder mHolder;
		// Only a new row is inflated and searched for child views. A recycled convertView already
		// carries its ViewHolder as tag, which the else branch reads back.
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_job, parent, false);
			mHolder.mSelectedCb = (CheckBox) convertView
					.findViewById(R.id.selectedCb);
			mHolder.mSelectedCb.setTag(position);
			mHolder.mCollectionCb = (CheckBox) convertView
					.findViewById(R.id.collectionCb);
			mHolder.mResumeNameTv = (TextView) convertView
					.findViewById(R.id.jobNameTv);
			mHolder.mResumeIntentTv = (TextView) convertView
					.findViewById(R.id.companyNameTv);
			mHolder.mDistrictTv = (TextView) convertView
					.findViewById(R.id.districtTv);
			mHolder.mEducationTv = (TextView) convertView
					.findViewById(R.id.educationTv);
			mHolder.mPubTimeTv = (TextView) convertView
					.findViewById(R.id.pubTimeTv);
			mHolder.mSalaryTv = (TextView) convertView
					.findViewById(R.id.salaryTv);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		// Listeners are set again on every bind because a recycled row may have shown another
		// position. Each anonymous listener captures the final position of this bind.
		convertView.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,ResumeDetialActivity.class);
				intent.putExtra("resumeId", mList.get(position).getResumeId());
				context.startActivity(intent);
			}
		});

		mHolder.mCollectionCb
				.setOnClickListener(new android.view.View.OnClickListener() {

					public void onClick(View v) {

						boolean isCollect = mList.get(position).isFavorite();
						mList.get(position).setFavorite(isCollect);
						// "0" when already collected, "1" otherwise
						int type = isCollect ? 0 : 1;
						// The int type becomes the string "0" or "1" through concatenation with an
						// empty string.
						mCollect.resumeCollect(mList.get(position)
								.getResumeId(), type + "", position);
					}
				});
		// Hidden on every bind, recycled rows included, so no row shows the selection checkbox.
		mHolder.mSelectedCb.setVisibility(View.GONE);
		mHolder.mResumeNameTv.setText(mList.get(position).getResumeName());
		mHolder.mResumeIntentTv.setText(mList.get(position).getIntention());
		mHolder.mDistrictTv.setText(mList.get(position).getDistrict());
		// The view found by educationTv shows getExperience().
		mHolder.mEducationTv.setText(mList.get(position).getExperience());
		mHolder.mPubTimeTv.setText(mList.get(position).getAddtime());
		// Set from the entry on each bind so a recycled row does not keep another entry's checked
		// state; setChecked does not fire the click listener above.
		mHolder.mCollectionCb.setChecked(mList.get(position).isFavorite());

		return convertView;
	}
	/**
	 * Holds the child views found once per inflated row, so later binds skip findViewById.
	 */
	private class ViewHolder {
		CheckBox mSelectedCb;
		CheckBox mCollectionCb;
		TextView mResumeNameTv;
		TextView mResumeIntentTv;
		TextView mDistrictTv;
		TextView mEducationTv;
		TextView mPubTimeTv;
		TextView mSalaryTv;
	}
}
