/*
 * Lists driving schools with a picture, name, district and an enrol button, and hands enrol taps
 * back to the owner through the IEnroll callback passed to the constructor. Rows come from the
 * caller-owned list and are recycled through a ViewHolder stored in each view's tag. The adapter
 * does no enrolment itself; it only reports the school id of the tapped row.
 */
package com.ixtabex.inforport.automobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.net.nachuan.net.imageloader.ImageLoader;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.automobile.bean.AutoLearn;

import java.util.ArrayList;

/**
 * 车市学车适配器
 *
 */
public class LearnAdapter extends BaseAdapter {

	private Context ctx;
	private ArrayList<AutoLearn> mList;
	private ImageLoader mImageLoader;
	private IEnroll mEnroll;
	
	public LearnAdapter(Context ctx, ArrayList<AutoLearn> mList, IEnroll mEnroll) {
		this.ctx = ctx;
		this.mList = mList;
		this.mEnroll = mEnroll;
		mImageLoader = new ImageLoader(ctx);
	}

	@Override
	public int getCount() {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(ctx).inflate(R.layout.item_auto_learn, parent, false);
			mHolder.mPicIv = (ImageView)convertView.findViewById(R.id.picIv);
			mHolder.mNameTv = (TextView)convertView.findViewById(R.id.nameTv);
			mHolder.mDistrictTv = (TextView)convertView.findViewById(R.id.districtTv);
			mHolder.mEnrollBtn = (Button)convertView.findViewById(R.id.enrollBtn);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder)convertView.getTag();
		}
		// The listener is set on every bind, replacing the one left by a recycled row, so the
		// button reports the school at this row's current position. The id is read from the list
		// at click time.
		mHolder.mEnrollBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEnroll.enroll(mList.get(position).getSchoolId());
			}
		});
		AutoLearn mAutoLearn = mList.get(position);
		mHolder.mNameTv.setText(mAutoLearn.getSchoolName());
		mHolder.mDistrictTv.setText(mAutoLearn.getDistrict());
		mImageLoader.DisplayImage(mAutoLearn.getSchoolImg(), mHolder.mPicIv, false);
		return convertView;
	}
	
	/**
	 * The hosting screen implements this callback; enroll receives the school id of the row whose
	 * button was tapped.
	 */
	public interface IEnroll {
		public void enroll(String schoolId);
	}
	
	private class ViewHolder {
		ImageView mPicIv;
		TextView mNameTv;
		TextView mDistrictTv;
		Button mEnrollBtn;
	}

}
