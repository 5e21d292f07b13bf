/*
 * Shows three recommendation pages in a ViewPager, one AutoRecommendFragment for each category
 * key, with a row of three tabs above them. Tapping a tab highlights it and moves the pager.
 * Swiping calls onPageSelected, which highlights the matching tab, so the tabs and pages stay in
 * step both ways.
 */
package com.ixtabex.inforport.automobile.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtabex.inforport.R;
import com.ixtabex.inforport.automobile.adapter.MyFragmentPagerAdapter;
import com.ixtabex.inforport.automobile.fragment.AutoRecommendFragment;

import java.util.ArrayList;

/**
 * 推荐
 *
 */
public class PurchaseRecommendActivity extends FragmentActivity implements
        View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Category keys passed to each fragment's constructor, one per page.
     */
    private static final String GUIDE = "daogou";
    private static final String USE = "yongche";
    private static final String TALKER = "shuoke";
    private RelativeLayout mGuideLayout;
    private RelativeLayout mUseLayout;
    private RelativeLayout mTalkerLayout;
    private ViewPager mViewPager;
    /**
     * The order of adds sets the page indexes: 0 guide, 1 use, 2 talker. changeFragment and
     * onClick rely on these same indexes.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
    private TextView mGuideTv;
    private TextView mUseTv;
    private TextView mTalkerTv;
    private ImageView mGuideIv;
    private ImageView mUseIv;
    private ImageView mTalkerIv;
    private MyFragmentPagerAdapter myFragmentPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_recommend);
        getView();
        initData();

    }

    private void getView() {
        mGuideLayout = (RelativeLayout) findViewById(R.id.guideLayout);
        mUseLayout = (RelativeLayout) findViewById(R.id.useLayout);
        mTalkerLayout = (RelativeLayout) findViewById(R.id.talkLayout);
        mGuideTv = (TextView) findViewById(R.id.guideTv);
        mUseTv = (TextView) findViewById(R.id.useTv);
        mTalkerTv = (TextView) findViewById(R.id.talkTv);
        mGuideIv = (ImageView) findViewById(R.id.guideIv);
        mUseIv = (ImageView) findViewById(R.id.useIv);
        mTalkerIv = (ImageView) findViewById(R.id.talkIv);
        mGuideLayout.setOnClickListener(this);
        mUseLayout.setOnClickListener(this);
        mTalkerLayout.setOnClickListener(this);

    }

    private void initData() {
        // The guide tab starts selected to match page 0, the page the pager shows first.
        mGuideIv.setSelected(true);
        mGuideTv.setSelected(true);
        mViewPager = (ViewPager) findViewById(R.id.recommendVp);
        mFragments.add(new AutoRecommendFragment(GUIDE));
        mFragments.add(new AutoRecommendFragment(USE));
        mFragments.add(new AutoRecommendFragment(TALKER));
        myFragmentPagerAdapter = new MyFragmentPagerAdapter(
                getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(myFragmentPagerAdapter);
        // Page changes from swipes come back to onPageSelected, which updates the tab highlight.
        mViewPager.setOnPageChangeListener(this);
    }

    /**
     * The tab highlight is set first. If setCurrentItem changes the page, onPageSelected then
     * calls changeFragment again with the same index, which leaves the same state.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.useLayout:
                changeFragment(1);
                mViewPager.setCurrentItem(1);
                break;
            case R.id.guideLayout:
                changeFragment(0);
                mViewPager.setCurrentItem(0);
                break;
            case R.id.talkLayout:
                changeFragment(2);
                mViewPager.setCurrentItem(2);
                break;

            default:
                break;
        }

    }

    /**
     * Sets the selected state on the text and icon of the tab at index and clears it on the other
     * two, so exactly one tab is highlighted. An index outside 0 to 2 changes nothing.
     */
    private void changeFragment(int index) {
        switch (index) {
            case 0:// 导购

                mGuideTv.setSelected(true);
                mGuideIv.setSelected(true);
                mUseTv.setSelected(false);
                mUseIv.setSelected(false);
                mTalkerTv.setSelected(false);
                mTalkerIv.setSelected(false);
                break;
            case 1:// 用车

                mGuideTv.setSelected(false);
                mGuideIv.setSelected(false);
                mUseTv.setSelected(true);
                mUseIv.setSelected(true);
                mTalkerTv.setSelected(false);
                mTalkerIv.setSelected(false);
                break;
            case 2:// 说客

                mGuideTv.setSelected(false);
                mGuideIv.setSelected(false);
                mUseTv.setSelected(false);
                mUseIv.setSelected(false);
                mTalkerTv.setSelected(true);
                mTalkerIv.setSelected(true);
                break;

            default:
                break;
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {


    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {


    }

    /**
     * Keeps the tab highlight on the page the user swiped to.
     */
    @Override
    public void onPageSelected(int position) {
        changeFragment(position);
    }

}
