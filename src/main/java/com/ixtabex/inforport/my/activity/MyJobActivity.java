/*
 * Entry screen for the job section. It reads the stored type and labels the favourites entry as
 * resumes or jobs. A tap opens InterviewActivity or the favourites screen that matches the type,
 * and passes the matching title as the "title" extra.
 */
package com.ixtabex.inforport.my.activity;

import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtabex.inforport.R;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.PreferenceHelper;

public class MyJobActivity extends KJActivity{

	/**
	 * click = true makes KJFrame route taps on this layout to widgetClick; the same holds for
	 * my_collection.
	 */
	@BindView(id = R.id.my_interview_lt,click = true)
	private LinearLayout my_interview;
	
	@BindView(id = R.id.favorite_job)
	private TextView favorite_job;
	
	@BindView(id = R.id.my_collection,click = true)
	private LinearLayout my_collection;
	
	private String type;

	
	@Override
	public void setRootView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_myjob);
	}

	@Override
	public void initData() {
		super.initData();
		type = PreferenceHelper.readString(aty, "lyxxg_sp", "type");
		// A null type or "0" shows the job label; any other type shows the resume label.
		if (type != null && !type.equals("0")) {
			favorite_job.setText(getString(R.string.favorite_resume));
		} else {
			favorite_job.setText(R.string.favorite_job);
		}
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		Intent intent = new Intent();
		switch (v.getId()) {
		// 邀请面试
		case R.id.my_interview_lt:
			intent.setClass(aty, InterviewActivity.class);
			intent.putExtra("title", getResources().getString(R.string.interview_invitation));
			startActivity(intent);
			break;
		// 收藏的工作或简历
		case R.id.my_collection:
			// Uses the same type test as initData, so the screen that opens always matches the
			// label the user tapped.
			if (type != null && !type.equals("0")) {
				intent.setClass(aty, MyResumeActivity.class);
				intent.putExtra("title", getResources().getString(R.string.favorite_resume));
			} else {
				intent.setClass(aty, MyJobCollectionActivity.class);
				intent.putExtra("title", getResources().getString(R.string.favorite_job));
			}
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
}
