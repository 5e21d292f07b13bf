/*
 * Shows one résumé loaded from a server. The résumé id comes from the launching Intent's
 * "resumeId" extra and a token from preferences. initData attaches two list adapters to their
 * backing lists and posts a Gson-encoded "getResumeDetail" request; the success callback fills
 * those lists and then calls updateView to write the text fields. Four header rows toggle
 * collapsible sections by rotating an arrow icon and changing the section's visibility when the
 * animation ends, with boolean flags remembering which sections are open. The education and work
 * sections also get a height derived from the screen width that initWidget stores.
 */
package com.ixtabex.inforport.recruitment.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.common.bean.WxRequest;
import com.ixtabex.inforport.common.bean.WxResponse;
import com.ixtabex.inforport.recruitment.adapter.EducationAdapter;
import com.ixtabex.inforport.recruitment.adapter.WorksAdapter;
import com.ixtabex.inforport.recruitment.bean.ResumeDetailResponse;
import com.ixtabex.inforport.recruitment.bean.ResumeRet;
import com.ixtabex.inforport.recruitment.bean.Work;
import com.ixtabex.inforport.recruitment.bean.educations;

import java.util.ArrayList;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.SystemTool;

public class ResumeDetialActivity extends KJActivity {

	/**
	 * click = true sends taps on this view to widgetClick, whose switch handles each id bound this
	 * way; views without the flag are only bound.
	 */
	@BindView(id = R.id.work_lt, click = true)
	private LinearLayout work_lt;
	@BindView(id = R.id.work_lt2)
	private LinearLayout work_lt2;
	@BindView(id = R.id.work_pic)
	private ImageView work_pic;// 箭头
	@BindView(id = R.id.education_lt, click = true)
	private LinearLayout mEducation_lt;
	@BindView(id = R.id.education_pic)
	private ImageView mEducation_pic;
	@BindView(id = R.id.education_lt2)
	private LinearLayout education_lt2;
	@BindView(id = R.id.intention_lt, click = true)
	private LinearLayout mIntention;
	@BindView(id = R.id.intention)
	private TextView mIntentionTv;

	@BindView(id = R.id.intention_pic)
	private ImageView mIntentionPic;
	@BindView(id = R.id.skill_lt2)
	private LinearLayout mSkill_lt2;
	@BindView(id = R.id.intention_lt2)
	private LinearLayout mIntention_lt2;
	@BindView(id = R.id.skill_pic)
	private ImageView mSkill_pic;
	@BindView(id = R.id.skill_lt, click = true)
	private LinearLayout mSkil;
	@BindView(id = R.id.skill)
	private TextView mSkill;
	@BindView(id = R.id.ed_Lv)
	private ListView mEducationlv;
	@BindView(id = R.id.work_Lv)
	private ListView mWorklv;

	@BindView(id = R.id.vip_tn, click = true)
	private Button mVipBtn;

	@BindView(id = R.id.resName)
	private TextView mResName;
	@BindView(id = R.id.sex)
	private TextView mSex;
	@BindView(id = R.id.age)
	private TextView mAge;
	@BindView(id = R.id.marraid)
	private TextView mMarraid;// 婚姻
	@BindView(id = R.id.telno)
	private TextView mTelno;
	@BindView(id = R.id.register)
	private TextView mRegister;// 户籍
	@BindView(id = R.id.education)
	private TextView mEducation;// 学历
	@BindView(id = R.id.workexp)
	private TextView mWorkexp;// 工作经验
	@BindView(id = R.id.address)
	private TextView mAddress;// 地址
	@BindView(id = R.id.browerNum)
	private TextView mBrowerNum;// 浏览次数
	@BindView(id = R.id.pubDate)
	private TextView pubDate;
	@BindView(id = R.id.grade)
	private TextView mGrade;

	/**
	 * Open state of the four collapsible sections, false meaning collapsed; widgetClick flips a
	 * flag as soon as it starts the animation, not when the animation ends.
	 */
	private boolean intention = false;
	private boolean skill = false;
	private boolean education = false;
	private boolean work = false;
	/**
	 * Display width in pixels, set in initWidget and used to size the education section (width / 5
	 * per entry) and the work section (width / 6 per entry).
	 */
	private int width;// 屏幕宽度
	/**
	 * Scratch reference reused by both the education and the work resize code.
	 */
	private ViewGroup.LayoutParams lp;

	private Gson mGson = new Gson();
	private ResumeDetailResponse mDetail;
	/**
	 * These are the same list objects handed to the adapters, so adding to them and calling
	 * notifyDataSetChanged updates the ListViews; nothing clears them, so each successful response
	 * appends to what is already there.
	 */
	private ArrayList<educations> mEdu = new ArrayList<educations>();
	private ArrayList<Work> mWworks = new ArrayList<Work>();
	private EducationAdapter mAdapter;

	private WorksAdapter mWAdapter;
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_enterprise_detial);
	}

	private String resumeId;
	private String token;

	@Override
	public void initData() {
		// getStringExtra yields null when the extra is absent, and that value goes into the
		// request unchanged.
		resumeId = getIntent().getStringExtra("resumeId");
		// Token stored under key "token" in the "lyxxg_sp" preferences.
		token = PreferenceHelper.readString(aty, "lyxxg_sp", "token");
		mAdapter = new EducationAdapter(aty, mEdu);
		mEducationlv.setAdapter(mAdapter);
		
		mWAdapter = new WorksAdapter(aty, mWworks);
		mWorklv.setAdapter(mWAdapter);
		// The adapters must exist before this call, because the asynchronous success callback
		// notifies them once the lists are filled.
		getResumeDetail();
		super.initData();
	}

	@Override
	public void initWidget() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		super.initWidget();
	}

	private void getResumeDetail() {
		// Without a network, only a toast is shown: no request is sent and no progress dialog
		// appears.
		if (SystemTool.checkNet(this)) {
			showProgressDialog(getString(R.string.common_loading));
			HttpParams mHttpParams = new HttpParams();
			WxRequest<ResumeRet> mRequest = new WxRequest<ResumeRet>();
			ResumeRet resumeRet = new ResumeRet();
			resumeRet.setResumeId(resumeId);
			resumeRet.setToken(token);
			mRequest.setMethodName("getResumeDetail");
			mRequest.setObjectData(resumeRet);
			// The whole request envelope, including method name and payload, is serialized to one
			// JSON string and sent as the single POST parameter.
			String request = mGson.toJson(mRequest);
			mHttpParams.put(request);
			KJHttp mHttp = new KJHttp();
			mHttp.post("https://recruit.example/api/rencai.php", mHttpParams,
					new HttpCallBack() {
						public void onSuccess(String t) {
							super.onSuccess(t);
							dismissProgressDialog();
							Log.i("resume", "出参：" + t);
							// The anonymous TypeToken subclass keeps the generic type
							// WxResponse<ResumeDetailResponse>, so Gson can build the nested
							// objectData instead of a plain map.
							WxResponse<ResumeDetailResponse> mResponse = mGson.fromJson(t,
									new TypeToken<WxResponse<ResumeDetailResponse>>() {
									}.getType());
							// Only the exact result string "fail" counts as an error and shows the
							// server message; any other result value is handled as success.
							if (mResponse.getResult().equals("fail")) {
								ViewInject.toast(mResponse.getMessage());
							} else {
								// mDetail is assigned only here, so updateView depends on this
								// branch having run.
								mDetail = mResponse.getObjectData();

								// Education and work entries are appended to the adapter-backed
								// lists before updateView, so their sizes are current when a
								// section is later expanded.
								ArrayList<educations> edu = mResponse
										.getObjectData().getEduexp();
								mEdu.addAll(edu);
								mAdapter.notifyDataSetChanged();
								
								ArrayList<Work> work = mResponse
										.getObjectData().getWorks();
								mWworks.addAll(work);
								mWAdapter.notifyDataSetChanged();
								
								Log.i("教育",""+String.valueOf(mEdu));
								updateView();
							}
						};

						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							dismissProgressDialog();
							ViewInject.toast(getString(R.string.net_unavalaible));
						}
					});
		} else {

			ViewInject.toast(getString(R.string.net_unavalaible));
		}
	}

	/**
	 * 更新布局
	 */
	private void updateView() {
		// Each field is shown behind a fixed Chinese label, for example "姓名：" followed by the
		// name.
		mResName.setText("姓名：" + mDetail.getResName());

		mSex.setText("性别：" + mDetail.getSex());

		mAge.setText("年龄：" + mDetail.getAge());

		mMarraid.setText("婚姻状况：" + mDetail.getMarraid());

		mRegister.setText("户籍所在：" + mDetail.getRegister());

		mEducation.setText("最高学历：" + mDetail.getEducation());

		mWorkexp.setText("工作经验：" + mDetail.getWorkexp());

		mAddress.setText("联系地址：" + mDetail.getAddress());

		mBrowerNum.setText("浏览次数：" + mDetail.getBrowerNum());

		pubDate.setText("刷新时间：" + mDetail.getPubDate());

		mGrade.setText("简历等级：" + mDetail.getGrade());

		// Intention and skill text are set without a label because they sit inside their own
		// collapsible sections.
		mIntentionTv.setText(mDetail.getIntention());
		
		mSkill.setText(mDetail.getSkill());


		// A null phone number means the contact is withheld, and a VIP prompt is shown instead;
		// any non-null value, even an empty one, is shown after the label.
		if(mDetail.getTelno() == null){
			mTelno.setText("******联系方式需要购买VIP才能查看~");
		}else{
			mTelno.setText("联系方式：" + mDetail.getTelno());
		}

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.intention_lt:// 求职意向
			// Collapse path: the arrow turns back with rotate_left_90, and the content is hidden
			// only in onAnimationEnd, so it stays visible while the arrow turns.
			if (intention) {
				Animation mAnimation = AnimationUtils.loadAnimation(this,
						R.anim.rotate_left_90);// 动画
				
				mAnimation
						.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {

							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}

							@Override
							public void onAnimationEnd(Animation animation) {
								mIntention_lt2.setVisibility(View.GONE);// 隐藏内容
							}
						});
				mIntentionPic.startAnimation(mAnimation);
				intention = false;
			} else {
				// Expand path: the listener is attached just after startAnimation, which still
				// works because the animation only runs on a later draw pass, where onAnimationEnd
				// is delivered.
				Animation mAnimation = AnimationUtils.loadAnimation(this,
						R.anim.rotate_right_90);// 动画
				mIntentionPic.startAnimation(mAnimation);
				mAnimation
						.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {

							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}

							@Override
							public void onAnimationEnd(Animation animation) {
								mIntention_lt2.setVisibility(View.VISIBLE);// 显示内容
							}
						});
				intention = true;
			}

			break;
		case R.id.skill_lt:// 个人技能特长
			// Same collapse and expand pattern as the intention section, applied to the skill row
			// and its arrow.
			if (skill) {
				Animation mAnimation = AnimationUtils.loadAnimation(this,
						R.anim.rotate_left_90);// 动画
				mAnimation
						.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {

							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}

							@Override
							public void onAnimationEnd(Animation animation) {
								mSkill_lt2.setVisibility(View.GONE);// 隐藏内容
							}
						});
				mSkill_pic.startAnimation(mAnimation);
				skill = false;
			} else {
				Animation mAnimation = AnimationUtils.loadAnimation(this,
						R.anim.rotate_right_90);// 动画
				mSkill_pic.startAnimation(mAnimation);
				mAnimation
						.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {

							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}

							@Override
							public void onAnimationEnd(Animation animation) {
								mSkill_lt2.setVisibility(View.VISIBLE);// 显示内容
							}
						});
				skill = true;
			}

			break;
		case R.id.education_lt:// 教育经历
			// Same toggle pattern as the sections above, except that expanding also resizes the
			// education section.
			if (education) {
				Animation mAnimation = AnimationUtils.loadAnimation(this,
						R.anim.rotate_left_90);// 动画
				mAnimation
						.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {

							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}

							@Override
							public void onAnimationEnd(Animation animation) {
								education_lt2.setVisibility(View.GONE);// 隐藏内容
							}
						});
				mEducation_pic.startAnimation(mAnimation);
				education = false;
			} else {
				Animation mAnimation = AnimationUtils.loadAnimation(this,
						R.anim.rotate_right_90);// 动画
				mEducation_pic.startAnimation(mAnimation);
				mAnimation
						.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {

							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}

							@Override
							public void onAnimationEnd(Animation animation) {
								education_lt2.setVisibility(View.VISIBLE);// 显示内容
								// Height is recomputed on every expand from the current entry
								// count; for example, a width of 1080 gives 1080 / 5 = 216 px per
								// entry, so 3 entries give 648 px, and an empty list gives height
								// 0.
								lp = education_lt2.getLayoutParams();
								lp.height = (width / 5) * mEdu.size();
								education_lt2.setLayoutParams(lp);
							}
						});
				education = true;
			}
			break;
		case R.id.work_lt:// 工作经验
			// Same toggle pattern for the work section, with its own per-entry height.
			if (work) {
				Animation mAnimation = AnimationUtils.loadAnimation(this,
						R.anim.rotate_left_90);// 动画
				mAnimation
						.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {

							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}

							@Override
							public void onAnimationEnd(Animation animation) {
								work_lt2.setVisibility(View.GONE);// 隐藏内容
							}
						});
				work_pic.startAnimation(mAnimation);
				work = false;
			} else {
				Animation mAnimation = AnimationUtils.loadAnimation(this,
						R.anim.rotate_right_90);// 动画
				work_pic.startAnimation(mAnimation);
				mAnimation
						.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {

							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}

							@Override
							public void onAnimationEnd(Animation animation) {
								work_lt2.setVisibility(View.VISIBLE);// 显示内容
								lp = work_lt2.getLayoutParams();
								// Work rows use a sixth of the width; for example, 1080 / 6 = 180
								// px per entry, so 2 entries give 360 px. The integer division
								// truncates before multiplying, so the height is a whole multiple
								// of the per-entry value.
								lp.height = (width / 6) * mWworks.size();
								work_lt2.setLayoutParams(lp);
							}
						});
				work = true;
			}
			break;

		// The VIP button only opens VipActivity; this activity does not reload the résumé
		// afterwards.
		case R.id.vip_tn:
			Intent intent = new Intent(aty, VipActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
