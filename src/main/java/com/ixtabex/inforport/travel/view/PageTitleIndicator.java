/*
 * Builds a row of title views from an adapter inside a horizontal scroll view and keeps one of
 * them marked as selected, driven by ViewPager page changes. setAdapter rebuilds the children and
 * then reapplies mSelected, so the mark survives a new adapter. onPageSelected sets each child's
 * selected state, centres the chosen child with a smooth scroll and asks for a redraw.
 * dispatchDraw then paints a bar under that child. Of the pager callbacks, only onPageSelected
 * does any work.
 */
package com.ixtabex.inforport.travel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.ixtabex.inforport.R;

/**
 * 页面标题栏：把适配器给出的标题横向排开，跟随ViewPager标出当前页并滚动到它，点击标题回调OnItemClickListener
 *
 */
public class PageTitleIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	public interface OnItemClickListener {
		void onItemClick(View container, View v, int position);
	}

	private LinearLayout mContainer;
	private OnItemClickListener mListener;
	private int mSelected;
	private Paint mPaint = new Paint();

	public PageTitleIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		mContainer = new LinearLayout(context);
		addView(mContainer);
		mPaint.setColor(getResources().getColor(R.color.title_bg));
	}

	public void setAdapter(BaseAdapter adapter) {
		mContainer.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			// A null convertView makes the adapter build a fresh view for each title, so no views
			// are reused here.
			View v = adapter.getView(i, null, mContainer);
			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onItemClick(mContainer, v, position);
					}
				}
			});
			mContainer.addView(v);
		}
		onPageSelected(mSelected);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mListener = listener;
	}

	@Override
	public void onPageSelected(int position) {
		mSelected = position;
		for (int i = 0; i < mContainer.getChildCount(); i++) {
			mContainer.getChildAt(i).setSelected(i == position);
		}
		View v = mContainer.getChildAt(position);
		if (v != null) {
			// Centres the child, for example a 100px title at left 400 in a 300px-wide strip
			// scrolls to 400 - (300 - 100) / 2 = 300; the scroll view clamps targets that fall
			// outside its range.
			smoothScrollTo(v.getLeft() - (getWidth() - v.getWidth()) / 2, 0);
		}
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		View v = mContainer.getChildAt(mSelected);
		if (v != null) {
			int h = getHeight();
			// The bar is 3dp tall, flush with the bottom edge and as wide as the selected child;
			// it is drawn after the children, so it lies over them.
			canvas.drawRect(v.getLeft(), h - 3 * getResources().getDisplayMetrics().density, v.getRight(), h, mPaint);
		}
	}

}
