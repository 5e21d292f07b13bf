/*
 * Shows a job posting and its company on two swipeable pages, keeps two header tabs in step with
 * the pager, and gates a share button on a stored login flag. onCreate binds the views first, then
 * initData prepares the share image, reads the intent extras and builds the two fragments. Page
 * index 0 is the job and 1 is the company; header taps, pager callbacks and changeFragment all
 * rely on that order. isLogin and token are static, so every instance shares them.
 */
package com.ixtabex.inforport.recruitment.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.sharesdk.onekeyshare.OneKeyShareCallback;
import com.cn.sharesdk.onekeyshare.OnekeyShare;
import com.ixtabex.inforport.AppConfig;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.automobile.adapter.MyFragmentPagerAdapter;
import com.ixtabex.inforport.common.activity.LoginActivity;
import com.ixtabex.inforport.recruitment.fragment.CompanyInfoFragment;
import com.ixtabex.inforport.recruitment.fragment.JobDetailFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;

public class JobDetailActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

	private RelativeLayout mJobLayout;
	private RelativeLayout mCompanyLayout;
	private TextView mJobTv;
	private TextView mCompanyTv;
	private ViewPager mViewPager;
	private MyFragmentPagerAdapter mAdapter;
	/**
	 * Overwritten from preferences in initData and in onResume; onClick reads it to decide between
	 * login and sharing.
	 */
	public static boolean isLogin = false;
	public static String token;
	private String companyId;
	private String district;
	private String jobId;
	 private ImageView shareIv;
	  /**
	   * Order is fixed by initData: job detail at index 0, company info at index 1.
	   */
	  private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
		private String jobname;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job_detail);
		// getView must run first, because initData uses mViewPager, mJobLayout and mJobTv.
		getView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		isLogin = PreferenceHelper.readBoolean(JobDetailActivity.this,
				"lyxxg_sp", "isLogin");
	}

	private void getView() {
		mJobLayout = (RelativeLayout) findViewById(R.id.jobLayout);
		mCompanyLayout = (RelativeLayout) findViewById(R.id.companyLayout);
		mJobTv = (TextView) findViewById(R.id.jobTv);
		mCompanyTv = (TextView) findViewById(R.id.companyTv);
		mViewPager = (ViewPager) findViewById(R.id.detailVp);
		shareIv = (ImageView) findViewById(R.id.shareIv);
		shareIv.setOnClickListener(this);
		mJobLayout.setOnClickListener(this);
		mCompanyLayout.setOnClickListener(this);
	}

	private void initData() {
		 initImagePath();
		// Read again in onResume, so signing in elsewhere and coming back is seen.
		isLogin = PreferenceHelper.readBoolean(JobDetailActivity.this,
				"lyxxg_sp", "isLogin");
		jobId = getIntent().getStringExtra("jobId");
		jobname = getIntent().getStringExtra("jobname");
		companyId = getIntent().getStringExtra("companyId");
		Log.i("Job", "companyId:" + companyId);
		district = getIntent().getStringExtra("district");
		
		Fragment mJobDetailFragment = new JobDetailFragment();
		Bundle mBundle1 = new Bundle();
		// Both fragments receive their id under the same key "id": the job gets jobId plus
		// district, and the company gets only companyId.
		mBundle1.putString("id", jobId);
		mBundle1.putString("district", district);
		mJobDetailFragment.setArguments(mBundle1);
		mFragments.add(mJobDetailFragment);
		Fragment mCompanyInfoFragment = new CompanyInfoFragment();
		Bundle mBundle2 = new Bundle();
		mBundle2.putString("id", companyId);
		mCompanyInfoFragment.setArguments(mBundle2);
		mFragments.add(mCompanyInfoFragment);
		
		mAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragments);
		mViewPager.setAdapter(mAdapter);
		// Swipes reach the headers through onPageSelected, while taps in onClick set the headers
		// and the page explicitly.
		mViewPager.setOnPageChangeListener(this);
		// Matches the pager's starting page 0, since no page-selected callback fires for the first
		// page.
		mJobLayout.setSelected(true);
		mJobTv.setSelected(true);
	}
	/**
	 * 更新指定页对应标签的选中状态
	 * @param index
	 */
	private void changeFragment(int index) {
		// Any index other than 0 or 1 leaves both headers unchanged.
		switch (index) {
		case 0:
			mJobLayout.setSelected(true);
			mJobTv.setSelected(true);
			mCompanyLayout.setSelected(false);
			mCompanyTv.setSelected(false);
			break;
		case 1:
			mJobLayout.setSelected(false);
			mJobTv.setSelected(false);
			mCompanyLayout.setSelected(true);
			mCompanyTv.setSelected(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shareIv:
			// When logged out, FROM_WHICH is set to FROM_JOB before LoginActivity opens, and
			// nothing is shared. The user must tap again after returning, once onResume has
			// refreshed isLogin.
			if (isLogin == false) {
				ViewInject.toast("未登录，请先登录！");
				AppConfig.FROM_WHICH = AppConfig.FROM_JOB;
				Intent intent = new Intent();
				intent.setClass(JobDetailActivity.this,
						LoginActivity.class);
				startActivity(intent);
			} else {
				showShare();
			}
			break;
		case R.id.jobLayout:
			changeFragment(0);
			mViewPager.setCurrentItem(0);
			break;
		case R.id.companyLayout:
			changeFragment(1);
			mViewPager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		changeFragment(position);
	}
	
	
	private void showShare() {
		OnekeyShare oks = new OnekeyShare();

		oks.setDialogMode();
		oks.disableSSOWhenAuthorize();
		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.icon, getString(R.string.app_name));
		
		oks.setTitle("智慧临沂");
		// jobname and the link are joined with no separator. If the jobname extra is absent, Java
		// concatenation puts the text null before the link.
		oks.setText(jobname+"http://www.jobshare.example/app/");
		// This is null when initImagePath failed.
		oks.setImagePath(TEST_IMAGE);
		oks.setUrl("http://www.jobshare.example/app/");

		OneKeyShareCallback callback = new OneKeyShareCallback();
		oks.setSilent(true);

		oks.show(this);
	 }
	 /**
	  * Static, so it holds whatever path the last initImagePath call set, or null after a failure.
	  */
	 public static String TEST_IMAGE;
	 private String FILE_NAME = "pic.jpg";
	 // 将应用图标写入分享缓存目录，作为分享图片
	 private void initImagePath() {
		 try {
			 String cache = cn.sharesdk.framework.utils.R.getCachePath(this, null);
			 // The file name is appended directly to the cache path string.
			 TEST_IMAGE = cache + FILE_NAME;
			 File file = new File(TEST_IMAGE);
			 // An existing file is reused as is, so the icon is encoded only when no file is
			 // present.
			 if (!file.exists()) {
				 file.createNewFile();
				 Bitmap pic = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon);
				 FileOutputStream fos = new FileOutputStream(file);
				 // Encoded as JPEG at maximum quality 100.
				 pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				 fos.flush();
				 fos.close();
			 }
		 } catch(Throwable t) {
			 t.printStackTrace();
			 TEST_IMAGE = null;
		 }
	}
}
