/*
 * Hosts four bottom tabs and shows one fragment at a time in R.id.container. initData attaches the
 * home fragment, marks the home tab as selected and reads the saved login flag into the static
 * isLogin. widgetClick then handles a tab click: it clears every tab's selection, marks the
 * clicked tab's icon and label, creates that tab's fragment on first use and passes it to
 * changeFragment. Back presses go through exit(), so it takes two presses within three seconds to
 * finish the activity.
 */
package com.ixtabex.inforport.common.activity;

import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtabex.inforport.R;
import com.ixtabex.inforport.common.fragment.AroundFragment;
import com.ixtabex.inforport.common.fragment.ConvenienceFragment;
import com.ixtabex.inforport.common.fragment.HomePageFragment;
import com.ixtabex.inforport.common.fragment.MineFragment;
import com.umeng.update.UmengUpdateAgent;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.KJFragment;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;

public class MainActivity extends KJActivity{
	/** 首页Tab */
	@BindView(id=R.id.mainIv)
	private ImageView mHomeIv;
	@BindView(id=R.id.mainTv)
	private TextView mHomeTv;
	@BindView(id=R.id.mainLayout,click=true)
	private LinearLayout mHomeLayout;
	private HomePageFragment mHomePageFragment;
	
	 /**
	  * Public and static, so it holds one value for the whole process. It is set in initData from
	  * the "isLogin" key of the "lyxxg_sp" preferences.
	  */
	 public static boolean isLogin = false;
	/** 周边 */
	@BindView(id=R.id.aroundIv)
	private ImageView mAroundIv;
	@BindView(id=R.id.aroundTv)
	private TextView mAroundTv;
	@BindView(id=R.id.aroundLayout,click=true)
	private LinearLayout mAroundLayout;
	private AroundFragment mAroundFragment;
	
	/** 便携 */
	@BindView(id=R.id.convenienceIv)
	private ImageView mConvenienceIv;
	@BindView(id=R.id.convenienceTv)
	private TextView mConvenienceTv;
	@BindView(id=R.id.convenienceLayout,click=true)
	private LinearLayout mConvenienceLayout;
	private ConvenienceFragment mConvenienceFragment;
	
	/** 我的 */
	@BindView(id=R.id.mineIv)
	private ImageView mMineIv;
	@BindView(id=R.id.mineTv)
	private TextView mMineTv;
	@BindView(id=R.id.mineLayout,click=true)
	private LinearLayout mMineLayout;
	private MineFragment mMineFragment;
	
	/**
	 * Holds the fragment picked by the latest tab click. It is null until the first click, which
	 * is why changeFragment is guarded below.
	 */
	private KJFragment mFragment;

	@Override
	public void setRootView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
	}

	@Override
	public void initData() {
		super.initData();
		UmengUpdateAgent.update(this);
		Log.i("Main", "initData()");
		//默认加载首页
		mHomePageFragment = new HomePageFragment();
		// The first fragment is attached here, not through widgetClick, so the home tab's icon and
		// label are selected by hand to match.
		changeFragment(R.id.container, mHomePageFragment);
		mHomeTv.setSelected(true);
		mHomeIv.setSelected(true);
		isLogin = PreferenceHelper.readBoolean(aty, "lyxxg_sp",
				"isLogin");
	}
	
	
	
	@Override
	public void initWidget() {
		super.initWidget();
	}

	

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			case R.id.mainLayout:
					// Clearing all eight views first leaves only the clicked tab highlighted.
					clearSelection();
					// Each tab's fragment is built on its first click and reused after that, so
					// switching back shows the same instance.
					if (mHomePageFragment == null) {
						mHomePageFragment = new HomePageFragment();
					}
					mHomeTv.setSelected(true);
					mHomeIv.setSelected(true);
					mFragment = mHomePageFragment;
				break;
			case R.id.aroundLayout:
				clearSelection();
				mAroundIv.setSelected(true);
				mAroundTv.setSelected(true);
				if (mAroundFragment == null) {
					mAroundFragment = new AroundFragment();
				}
				mFragment = mAroundFragment;
				break;
			case R.id.convenienceLayout:
					clearSelection();
					mConvenienceIv.setSelected(true);
					mConvenienceTv.setSelected(true);
					if (mConvenienceFragment == null) {
						mConvenienceFragment = new ConvenienceFragment();
					}
					mFragment = mConvenienceFragment;
				break;
			case R.id.mineLayout:
					clearSelection();
					mMineTv.setSelected(true);
					mMineIv.setSelected(true);
					if (mMineFragment == null) {
						mMineFragment = new MineFragment();
					}
					mFragment = mMineFragment;
				break;
		}
		if (mFragment != null) {
			changeFragment(R.id.container, mFragment);
		}
	}
	
	private void clearSelection(){
		mHomeIv.setSelected(false);
		mAroundIv.setSelected(false);
		mConvenienceIv.setSelected(false);
		mMineIv.setSelected(false);
		
		mHomeTv.setSelected(false);
		mAroundTv.setSelected(false);
		mConvenienceTv.setSelected(false);
		mMineTv.setSelected(false);
	}
	
	/**
	 * 两次退出
	 */
	@Override
	public void onBackPressed() {
		if (exit()) {
			finish();
		}
	}
	
	private long start;
	/**
	 * Returns true only if the previous warning was at most 3000 ms ago. start begins at 0, so the
	 * first press always warns, stores the time and returns false. For example, presses at t=10000
	 * and t=12000 are 2000 ms apart, so the second one finishes the activity. A second press at
	 * t=14000 would be 4000 ms apart and would only warn again.
	 */
	private boolean exit() {
		if (System.currentTimeMillis() - start > 3000) {
			ViewInject.toast("再次点击退出程序");
			start = System.currentTimeMillis();
			return false;
		}
		return true;
	}
	
	
}
