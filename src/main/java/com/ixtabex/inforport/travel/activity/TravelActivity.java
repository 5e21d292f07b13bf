/*
 * Hosts the travel section as a swipeable ViewPager of four fragments, with a PageTitleIndicator
 * of tab titles. onCreate sets the layout, then initData finds the views, builds the title array
 * and fragment list, and creates the pager adapter. initWidget then links the pager and the
 * indicator, so initData must run first because initWidget uses what it creates. Swipes are
 * reported to the indicator as the pager's page-change listener, and tapping a title moves the
 * pager to that position.
 */
package com.ixtabex.inforport.travel.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtabex.inforport.R;
import com.ixtabex.inforport.automobile.adapter.MyFragmentPagerAdapter;
import com.ixtabex.inforport.travel.fragment.CountryFragment;
import com.ixtabex.inforport.travel.fragment.DiyFragment;
import com.ixtabex.inforport.travel.fragment.GroupFragment;
import com.ixtabex.inforport.travel.fragment.SelfDriveFragment;
import com.ixtabex.inforport.travel.view.PageTitleIndicator;

import java.util.ArrayList;

import org.kymjs.kjframe.utils.DensityUtils;

//旅游主界面
public class TravelActivity extends FragmentActivity{
	
	/**
	 * Its order fixes the page order and must line up with menuTitle, because the tab adapter
	 * looks up titles by the same position.
	 */
	private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
	private MyFragmentPagerAdapter mPagerAdapter;
	private String[] menuTitle;
	private PageTitleIndicator indicator;
	private ViewPager travelVp;
    protected ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_travel);
		initData();
		initWidget();
	}
	
	public void initData(){
		travelVp = (ViewPager) findViewById(R.id.travelVp);
		indicator = (PageTitleIndicator) findViewById(R.id.indicator);
		menuTitle = new String[]{getString(R.string.group), getString(R.string.diytour),getString(R.string.self_driving),getString(R.string.farm_tourism),getString(R.string.landmark_ticket)};
		mFragments.add(new GroupFragment());
		mFragments.add(new DiyFragment());
		mFragments.add(new SelfDriveFragment());
		mFragments.add(new CountryFragment());
		mPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragments);
	}
	
	public void initWidget(){
		
		travelVp.setAdapter(mPagerAdapter);
		// The indicator itself is the page-change listener, so it is told about every swipe.
		travelVp.setOnPageChangeListener(indicator);
		indicator.setAdapter(adapter);
		
		indicator.setOnItemClickListener(new PageTitleIndicator.OnItemClickListener() {
			
			@Override
			public void onItemClick(View container, View v, int position) {
				travelVp.setCurrentItem(position);
				
			}
		});
	}
	
	/**
	 * A field initialiser, so it already exists when initWidget hands it to the indicator.
	 */
	private BaseAdapter adapter = new BaseAdapter() {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new TextView is built on every call; convertView is not reused.
			TextView txt = new TextView(TravelActivity.this);

			txt.setText(menuTitle[position]);
			// The vertical padding is 8dp converted to pixels for the screen density, while the
			// horizontal 15 and 18 are raw pixels; on a density-2 screen the top and bottom come
			// to 16 px each.
			txt.setPadding(15, DensityUtils.dip2px(TravelActivity.this, 8), 18, DensityUtils.dip2px(TravelActivity.this, 8));
			txt.setTextColor(getResources().getColor(R.color.main_text_color));
			txt.setTextSize(18);

			return txt;
		}

		@Override
		public Object getItem(int position) { return null; }

		@Override
		public long getItemId(int position) { return 0; }

		// The tab count follows the fragment list, not menuTitle, so getView reads titles at
		// positions 0 to 3 only.
		@Override
		public int getCount() { return mFragments.size(); }
	};
}
