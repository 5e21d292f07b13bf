/*
 * Shows one job's details and lets the user apply for the job and mark or unmark it as a
 * favourite. Once the activity exists, it reads the job id and district from the arguments, takes
 * the token and login flag from the application object and posts getJobsDetail; the success
 * callback stores the Job and fills the views. Applying and favouriting each post their own
 * request with the job id and the token. When the user is not logged in, both open LoginActivity.
 * The favourite toggle flips the local state first, and collectJob flips it back when the request
 * is refused, fails or cannot be sent.
 */
package com.ixtabex.inforport.recruitment.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtabex.inforport.AppConfig;
import com.ixtabex.inforport.InforPortApplication;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.common.activity.LoginActivity;
import com.ixtabex.inforport.common.bean.WxRequest;
import com.ixtabex.inforport.common.bean.WxResponse;
import com.ixtabex.inforport.recruitment.bean.Job;
import com.ixtabex.inforport.recruitment.bean.JobRequest;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.StringUtils;
import org.kymjs.kjframe.utils.SystemTool;

public class JobDetailFragment extends Fragment implements OnClickListener {
	private TextView mJobNameTv, mPublishDateTv, mCompanyTv, mDistrictTv,
			mEducationTv, mSalaryTv, mWorkExperienceTv, mRecruiteNumberTv,
			mJobTypeTv, mDeadlineTv, mViewNumberTv, mJobDescTv;
	private CheckBox mCollectionCb;
	private Button mApplyForBtn;
	private Job mJob;
	private Gson mGson = new Gson();
	private String jobId;
	private InforPortApplication mApplication;
	/**
	 * token and isLogin are static, so every instance of this class shares them; initData and
	 * onResume refresh them from the application object.
	 */
	public static String token;
	public static boolean isLogin, isCollect;
	/**
	 * Taken from the arguments, not from the job response, and shown as is, or as a placeholder
	 * when empty.
	 */
	private String district;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_job_detail, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getViews(getView());
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so after a return from LoginActivity the next apply or favourite
		// request uses the new token and login state. It relies on initData having set
		// mApplication, since onActivityCreated runs before the first onResume.
		token = mApplication.getToken();
		isLogin = mApplication.isLogin();
	}

	private void getViews(View view) {
		mJobNameTv = (TextView) view.findViewById(R.id.jobNameTv);
		mPublishDateTv = (TextView) view.findViewById(R.id.publishDateTv);
		mCompanyTv = (TextView) view.findViewById(R.id.companyNameTv);
		mDistrictTv = (TextView) view.findViewById(R.id.districtTv);
		mEducationTv = (TextView) view.findViewById(R.id.educationTv);
		mSalaryTv = (TextView) view.findViewById(R.id.salaryTv);
		mWorkExperienceTv = (TextView) view.findViewById(R.id.workExperienceTv);
		mRecruiteNumberTv = (TextView) view.findViewById(R.id.recruiteNumberTv);
		mJobTypeTv = (TextView) view.findViewById(R.id.jobTypeTv);
		mDeadlineTv = (TextView) view.findViewById(R.id.deadLineTv);
		mViewNumberTv = (TextView) view.findViewById(R.id.viewNumberTv);
		mJobDescTv = (TextView) view.findViewById(R.id.jobDescTv);
		mCollectionCb = (CheckBox) view.findViewById(R.id.collectionCb);
		mApplyForBtn = (Button) view.findViewById(R.id.applyForBtn);
		mApplyForBtn.setOnClickListener(this);
	}

	private void initData() {
		isLogin = PreferenceHelper.readBoolean(getActivity(), "lyxxg_sp", "isLogin");
		jobId = getArguments().getString("id");
		district = getArguments().getString("district");
		mApplication = (InforPortApplication) getActivity().getApplication();
		// The token is read before getDetail runs, because the detail request carries it.
		token = mApplication.getToken();
		isLogin = mApplication.isLogin();
		Log.i("Job", "job:" + jobId);
		getDetail();
	}

	/**
	 * 将数据填充到界面上
	 */
	private void inflateData() {
		if (mJob != null) {
			mJobNameTv.setText(mJob.getJobName());
			mCompanyTv.setText(mJob.getCompanyName());
			mDistrictTv
					.setText(StringUtils.isEmpty(district) ? "暂无" : district);
			mEducationTv
					.setText(mJob.getEducation() == null
							|| mJob.getEducation().equals("") ? "不限" : mJob
							.getEducation());
			mWorkExperienceTv.setText(mJob.getExperience());
			mSalaryTv.setText(mJob.getSalary());
			mRecruiteNumberTv.setText(mJob.getNumber());
			mJobTypeTv.setText(mJob.getJobType());
			mViewNumberTv.setText(mJob.getBrowseNum());
			mJobDescTv.setText(Html.fromHtml(mJob.getDescription()));
			// The server marks a favourite with 1; any other value leaves the box unchecked.
			mCollectionCb.setChecked(mJob.isFavorite() == 1);
			// Dates arrive as strings of seconds since the epoch and are multiplied by 1000
			// because Date takes milliseconds; for example, 1000000000 becomes 1000000000000. The
			// publish date shows month and day only, while the deadline shows the full date.
			long pubTime = Long.valueOf(mJob.getPubDate());
			long endTime = Long.valueOf(mJob.getEndDate());
			SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd");
			SimpleDateFormat mDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
			mPublishDateTv.setText(mDateFormat.format(new Date(pubTime * 1000L)));
			mDeadlineTv.setText(mDateFormat2.format(new Date(endTime * 1000L)));
			// The listener is attached only after data has arrived; before that, a tap only
			// toggles the box and sends no request.
			mCollectionCb.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The model is flipped before the request, and the new state is sent as the
					// action: a job at 1 sends "0" to remove it, and a job at 0 sends "1" to add
					// it.
					int isFavorit = mJob.isFavorite();
					mJob.setFavorite(isFavorit == 1?0:1);
					collectJob(jobId, isFavorit == 1? "0":"1");
				}
			});
		}
	}

	/**
	 * 获取职位详情
	 */
	@SuppressWarnings("unchecked")
	private void getDetail() {
		HttpParams mHttpParams = new HttpParams();
		WxRequest<JobRequest> mRequest = new WxRequest<JobRequest>();
		// JobRequest carries both the job id and the current static token.
		JobRequest mDetailRequest = new JobRequest(jobId, token);
		mRequest.setMethodName("getJobsDetail");
		mRequest.setObjectData(mDetailRequest);
		String request = mGson.toJson(mRequest);
		Log.i("Job", "入参：" + request);
		mHttpParams.put(request);
		KJHttp mHttp = new KJHttp();
		mHttp.post("https://portal.example/api/rencai.php", mHttpParams, new HttpCallBack() {
			public void onSuccess(String t) {
				super.onSuccess(t);
				Log.i("Job", "出参：" + t);
				WxResponse<Job> mResponse = mGson.fromJson(t,
						new TypeToken<WxResponse<Job>>() {
						}.getType());
				// Any result other than "fail" is treated as success; on "fail" the views stay
				// empty and no message is shown.
				if (!mResponse.getResult().equals("fail")) {
					mJob = mResponse.getObjectData();
					inflateData();
				}
			}
		});
	}

	/**
	 * 申请职位
	 */
	@SuppressWarnings("rawtypes")
	private void applyForJob(String jobIds) {
		// The request goes out only when checkNet reports a network; otherwise only a toast is
		// shown.
		if (SystemTool.checkNet(getActivity())) {
			HttpParams mHttpParams = new HttpParams();
			WxRequest<JobRequest> mRequest = new WxRequest<JobRequest>();
			JobRequest mDetailRequest = new JobRequest(jobIds, token);
			mRequest.setMethodName("applyJob");
			mRequest.setObjectData(mDetailRequest);
			String request = mGson.toJson(mRequest);
			mHttpParams.put(request);
			Log.i("Job", "入参：" + request);
			KJHttp mHttp = new KJHttp();
			mHttp.post("https://portal.example/api/rencai.php", mHttpParams, new HttpCallBack() {
				public void onSuccess(String t) {
					super.onSuccess(t);
					Log.i("Job", "出参：" + t);
					// A raw WxResponse is enough because only the result and message are read
					// here, never objectData.
					WxResponse mResponse = mGson.fromJson(t,
							new TypeToken<WxResponse>() {
							}.getType());
					if (mResponse.getResult().equals("fail")) {
						ViewInject.toast(mResponse.getMessage());
					}else {
						ViewInject.toast("申请成功");
					}
				}
			});
		}else {
			ViewInject.toast(getString(R.string.net_unavalaible));
		}
	}

	/**
	 * 收藏职位
	 */
	@SuppressWarnings("rawtypes")
	private void collectJob(String jobId, final String action) {
		// isLogin is the static flag last refreshed in initData or onResume.
		if (isLogin) {
			if(SystemTool.checkNet(getActivity())) {
				HttpParams mHttpParams = new HttpParams();
				WxRequest<JobRequest> mRequest = new WxRequest<JobRequest>();
				JobRequest mDetailRequest = new JobRequest(jobId, token);
				// The action string tells the server which way to change the favourite: "1" adds
				// it and "0" removes it.
				mDetailRequest.setAction(action);
				mRequest.setMethodName("collectJob");
				mRequest.setObjectData(mDetailRequest);
				String request = mGson.toJson(mRequest);
				mHttpParams.put(request);
				Log.i("Job", "入参：" + request);
				KJHttp mHttp = new KJHttp();
				mHttp.post("https://portal.example/api/rencai.php", mHttpParams, new HttpCallBack() {
					public void onSuccess(String t) {
						super.onSuccess(t);
						Log.i("Job", "出参：" + t);
						WxResponse mResponse = mGson.fromJson(t,
								new TypeToken<WxResponse>() {
								}.getType());
						// A refused request reverts the flip made in the check-box listener, since
						// a second flip restores the old value: 0 becomes 1 on tap and goes back
						// to 0 here. The box is then set again from the model.
						if (mResponse.getResult().equals("fail")) {
							ViewInject.toast(mResponse.getMessage());
							// 请求失败，恢复收藏状态
							int isFavorit = mJob.isFavorite();
							mJob.setFavorite(isFavorit == 1? 0:1);
							mCollectionCb.setChecked(mJob.isFavorite() == 1);
						}else {
							if (action.equals("1")) {
								ViewInject.toast("收藏成功");
							}else {
								ViewInject.toast("已取消收藏");
							}
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						// A transport failure reverts the flip in the same way and shows the
						// network toast. That toast's text comes from the application, not from
						// the fragment.
						super.onFailure(t, errorNo, strMsg);
						ViewInject.toast(mApplication.getString(R.string.net_unavalaible));
						int isFavorit = mJob.isFavorite();
						mJob.setFavorite(isFavorit == 1? 0:1);
						mCollectionCb.setChecked(mJob.isFavorite() == 1);
					}
				});
			}else {
				ViewInject.toast(getString(R.string.net_unavalaible));
				// With no network, the flip is undone at once because no request is sent.
				int isFavorit = mJob.isFavorite();
				mJob.setFavorite(isFavorit == 1? 0:1);
				mCollectionCb.setChecked(mJob.isFavorite() == 1);
			}
		}else {
			ViewInject.toast(getString(R.string.nologin));
			// When the user is not logged in, the flip is undone before the login screen opens,
			// and AppConfig.FROM_WHICH records that the login started from this screen.
			int isFavorit = mJob.isFavorite();
			mJob.setFavorite(isFavorit == 1? 0:1);
			mCollectionCb.setChecked(mJob.isFavorite() == 1);
			AppConfig.FROM_WHICH = AppConfig.FROM_JOB_DETAPPLY;
			Intent intent = new Intent();
			intent.setClass(getActivity(), LoginActivity.class);
			startActivity(intent);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.applyForBtn:
			// Applying needs login; otherwise the user is sent to LoginActivity with the same
			// FROM_WHICH marker as the favourite path, and no request is sent.
			if(!isLogin) {
				ViewInject.toast("未登录，请先登录！");
				AppConfig.FROM_WHICH = AppConfig.FROM_JOB_DETAPPLY;
				Intent intent = new Intent();
				intent.setClass(getActivity(), LoginActivity.class);
				startActivity(intent);
				return;
			}
			applyForJob(jobId);
			break;
		default:
			break;
		}
	}

}
