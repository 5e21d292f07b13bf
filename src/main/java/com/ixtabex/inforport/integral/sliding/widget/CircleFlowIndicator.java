/*
 * Draws one dot per picture of the bound ViewFlow, centred in a row, with the dot for the current
 * position in the active colour. ViewFlow calls setViewFlow when it is bound and onSwitched on
 * each change of item. Each of these calls invalidates, so onDraw repaints from the stored
 * position. Colours and radius come from XML attributes, with defaults when they are absent.
 */
package com.ixtabex.inforport.integral.sliding.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ixtabex.inforport.R;

/**
 * 轮播的圆点指示器：每张图片一个圆点，当前一张为实心的高亮色
 */
public class CircleFlowIndicator extends View implements FlowIndicator {
	private final Paint mActivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mInactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mRadius;
	private ViewFlow mViewFlow;
	private int mCurrent;

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
		mActivePaint.setColor(a.getColor(R.styleable.CircleFlowIndicator_activeColor, 0xFFFFFFFF));
		mInactivePaint.setColor(a.getColor(R.styleable.CircleFlowIndicator_inactiveColor, 0x88FFFFFF));
		// The default radius is 4dp in pixels, e.g. 8px at density 2.
		mRadius = a.getDimension(R.styleable.CircleFlowIndicator_radius, 4 * getResources().getDisplayMetrics().density);
		a.recycle();
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		mViewFlow = view;
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		mCurrent = position;
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The dot count is the flow's view count, not its adapter size; with no flow bound, or a
		// count of zero, nothing is drawn.
		int count = mViewFlow == null ? 0 : mViewFlow.getViewsCount();
		if (count <= 0) {
			return;
		}
		// Centres are three radii apart: with radius 8 the gap is 24, and for 3 dots in a 200px
		// wide view the first centre sits at (200 - 48) / 2 = 76.
		float gap = mRadius * 3;
		float left = (getWidth() - gap * (count - 1)) / 2;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			// The position is taken modulo the count, so an adapter longer than the dot row wraps
			// around: with 3 dots, position 4 lights dot 1.
			canvas.drawCircle(left + gap * i, y, mRadius, i == mCurrent % count ? mActivePaint : mInactivePaint);
		}
	}
}
