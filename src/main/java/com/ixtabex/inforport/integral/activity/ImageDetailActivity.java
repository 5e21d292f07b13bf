/*
 * A full-screen gallery that pages through the photo URLs in the "photolist" extra, starting at
 * the "position" extra. It shows "n/total" for the current page and closes when any image is
 * tapped. Each page is a new ImageView that shows a placeholder before the loader is asked for the
 * photo.
 */
package com.ixtabex.inforport.integral.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.net.nachuan.net.imageloader.ImageLoader;
import com.ixtabex.inforport.R;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;

/**
 * 商品大图：左右滑动浏览 photolist，从点中的 position 那张开始，点图片返回
 */
public class ImageDetailActivity extends KJActivity implements ViewPager.OnPageChangeListener {
	@BindView(id = R.id.pager)
	private ViewPager mPager;
	@BindView(id = R.id.page_text)
	private TextView mPageText;
	private String[] photos;
	private ImageLoader imageLoader;

	@Override
	public void setRootView() {
		// requestWindowFeature must run before setContentView; called afterwards, it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_details);
	}

	@Override
	public void initData() {
		super.initData();
		imageLoader = new ImageLoader(aty);
		// photos must be non-null, because getCount and onPageSelected read its length directly.
		photos = getIntent().getStringArrayExtra("photolist");
		int position = getIntent().getIntExtra("position", 0);
		mPager.setAdapter(new ImagePagerAdapter());
		mPager.setOnPageChangeListener(this);
		// The label is set by hand because the pager may not report the starting page through
		// onPageSelected, for example when position is 0 and that page is already current.
		mPager.setCurrentItem(position);
		onPageSelected(position);
	}

	@Override
	public void onPageSelected(int position) {
		// The position is zero-based, so the third of five photos reads "3/5".
		mPageText.setText((position + 1) + "/" + photos.length);
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return photos.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is its own ImageView, so an identity check is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = new ImageView(aty);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// The placeholder is set before the loader call, so the page is not blank before an
			// image arrives.
			iv.setImageResource(R.drawable.dft_img_big);
			imageLoader.DisplayImage(photos[position], iv, false);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			container.addView(iv);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same ImageView that instantiateItem added; the pager keeps only pages
			// near the current one, so far pages are dropped here and rebuilt on return.
			container.removeView((View) object);
		}
	}
}
