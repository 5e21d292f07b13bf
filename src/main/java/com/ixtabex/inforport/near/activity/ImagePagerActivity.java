/*
 * Full-screen image browser: the pictures and a starting index arrive in the Intent, a pager shows
 * one picture per page, and a counter shows the page as current/total. initData reads the extras,
 * builds the loader and the adapter, then jumps to the start page and sets the counter once by
 * hand. The pager's adapter is an inner class that reads the activity's pics list and loader, so
 * both must be set before it is attached.
 */
package com.ixtabex.inforport.near.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtabex.inforport.AppConfig;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.near.bean.PicURL;
import com.net.nachuan.net.imageloader.ImageLoader;

import java.util.ArrayList;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;

/**
 * 商家图片浏览：左右滑动查看大图，从传入的位置开始
 */
public class ImagePagerActivity extends KJActivity implements ViewPager.OnPageChangeListener {

	@BindView(id = R.id.pager)
	private ViewPager mPager;
	@BindView(id = R.id.current_tv)
	private TextView mCurrentTv;
	@BindView(id = R.id.total_tv)
	private TextView mTotalTv;

	private ArrayList<PicURL> pics;
	private ImageLoader mImageLoader;

	@Override
	public void setRootView() {
		setContentView(R.layout.ac_image_pager);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void initData() {
		super.initData();
		// The extra is required: without it pics is null and pics.size() below throws.
		pics = (ArrayList<PicURL>) getIntent().getSerializableExtra(AppConfig.IMAGE_URLS);
		// The start index defaults to 0 when absent.
		int position = getIntent().getIntExtra(AppConfig.IAMGE_POSITION, 0);
		mImageLoader = new ImageLoader(this);
		// The total is fixed text such as /5; only the current number changes afterwards.
		mTotalTv.setText("/" + pics.size());
		mPager.setAdapter(new ImagePagerAdapter());
		mPager.setOnPageChangeListener(this);
		mPager.setCurrentItem(position);
		// setCurrentItem to the page already shown fires no callback, e.g. position 0 on a new
		// pager, so the counter is set directly here.
		onPageSelected(position);
	}

	@Override
	public void onPageSelected(int position) {
		// Shows a 1-based number: page index 2 reads as 3.
		mCurrentTv.setText(String.valueOf(position + 1));
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pics.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its own root view, as returned by instantiateItem.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View mView = LayoutInflater.from(ImagePagerActivity.this).inflate(
					R.layout.item_pager_image, container, false);
			ImageView mImageView = (ImageView) mView.findViewById(R.id.image);
			// Loads the full image URL, not the thumbnail.
			mImageLoader.DisplayImage(pics.get(position).getImg_url(), mImageView, false);
			container.addView(mView);
			return mView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view added in instantiateItem, so pages the pager drops are released.
			container.removeView((View) object);
		}
	}
}
