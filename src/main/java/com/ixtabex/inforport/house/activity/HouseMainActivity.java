/*
 * Shows the new-house and second-hand pages in a ViewPager under two tabs. initData fills the
 * pager with the two fragments and highlights tab 0. Tapping a tab only moves the pager; each page
 * change then calls selectTab, so the tab text colour and underline always follow the current
 * page, whether it was reached by tap or by swipe.
 */
package com.ixtabex.inforport.house.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtabex.inforport.R;
import com.ixtabex.inforport.automobile.adapter.MyFragmentPagerAdapter;
import com.ixtabex.inforport.house.fragment.NewHouseFragment;
import com.ixtabex.inforport.house.fragment.SecondHouseFragment;

import java.util.ArrayList;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;

/**
 * 房产首页：新房 / 二手房 两个标签，ViewPager 切换 NewHouseFragment 与 SecondHouseFragment
 */
public class HouseMainActivity extends KJActivity implements ViewPager.OnPageChangeListener {

	@BindView(id = R.id.newLayout, click = true)
	private LinearLayout mNewLayout;
	@BindView(id = R.id.newTv)
	private TextView mNewTv;
	@BindView(id = R.id.newView)
	private View mNewView;
	@BindView(id = R.id.secondLayout, click = true)
	private LinearLayout mSecondLayout;
	@BindView(id = R.id.secondTv)
	private TextView mSecondTv;
	@BindView(id = R.id.secondView)
	private View mSecondView;
	@BindView(id = R.id.houseVp)
	private ViewPager mViewPager;

	/**
	 * Index 0 is new houses and index 1 is second-hand; widgetClick and selectTab depend on this
	 * order.
	 */
	private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_house_main);
	}

	@Override
	public void initData() {
		super.initData();
		mFragments.add(new NewHouseFragment());
		mFragments.add(new SecondHouseFragment());
		// The adapter is created after both fragments are added, so the pager sees two pages.
		mViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragments));
		mViewPager.setOnPageChangeListener(this);
		// Called directly because setting the adapter does not report the first page through
		// onPageSelected.
		selectTab(0);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.newLayout:
			// The highlight is not changed here; it updates in onPageSelected once the pager
			// switches pages.
			mViewPager.setCurrentItem(0);
			break;
		case R.id.secondLayout:
			mViewPager.setCurrentItem(1);
			break;
		}
	}

	/**
	 * 选中标签：文字变色并显示下划线
	 */
	private void selectTab(int index) {
		// Index 0 highlights the new-house tab and index 1 the second-hand tab; any other index
		// leaves both tabs normal with their underlines hidden.
		int selected = getResources().getColor(R.color.title_bg);
		int normal = getResources().getColor(R.color.main_text_color);
		mNewTv.setTextColor(index == 0 ? selected : normal);
		mSecondTv.setTextColor(index == 1 ? selected : normal);
		// INVISIBLE keeps the underline's space, unlike GONE, so the tab layout does not shift
		// when the selection changes.
		mNewView.setVisibility(index == 0 ? View.VISIBLE : View.INVISIBLE);
		mSecondView.setVisibility(index == 1 ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void onPageSelected(int position) {
		selectTab(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
