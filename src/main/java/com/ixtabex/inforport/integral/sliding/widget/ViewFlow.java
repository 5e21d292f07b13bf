/*
 * Shows one adapter item at a time, filling its own bounds, and moves to the neighbouring item on
 * a horizontal swipe or on a repeating timer. Every move goes through setSelection, which reuses
 * or replaces the single child, updates the current index and tells the bound indicator. The
 * indicator's dot count comes from the side buffer value, which is set apart from the adapter. The
 * timer runs on the Handler created with the view and is removed on detach.
 */
package com.ixtabex.inforport.integral.sliding.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.ixtabex.inforport.R;

/**
 * 广告轮播：一次显示适配器的一项，左右滑动或定时自动切换到相邻一项，并通知指示器。
 * sideBuffer 为实际图片张数（指示器画出的圆点数）。
 */
public class ViewFlow extends AdapterView<Adapter> {

	/**
	 * 切换到新的一项时回调
	 */
	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	private Adapter mAdapter;
	/**
	 * The number of dots the indicator draws; it is read from the sidebuffer attribute with a
	 * default of 1 and can be replaced by setmSideBuffer.
	 */
	private int mSideBuffer = 1;
	private int mCurrent;
	private View mCurrentView;
	private FlowIndicator mIndicator;
	private long mTimeSpan = 3000;
	private float mDownX;
	private final int mTouchSlop;
	private final Handler mHandler = new Handler();
	/**
	 * Each run advances one item and reposts itself, so it repeats every mTimeSpan ms until
	 * removed. At the last item setSelection rejects the next index, so the view stays put while
	 * the timer keeps firing.
	 */
	private final Runnable mAutoFlow = new Runnable() {
		@Override
		public void run() {
			setSelection(mCurrent + 1);
			mHandler.postDelayed(this, mTimeSpan);
		}
	};

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewFlow);
		mSideBuffer = a.getInt(R.styleable.ViewFlow_sidebuffer, 1);
		a.recycle();
		// This is the touch slop in pixels for this display; moves shorter than it count as taps
		// rather than swipes.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		mAdapter = adapter;
		// Dropping the old child first keeps setSelection from passing the previous adapter's view
		// to the new adapter as convertView.
		mCurrentView = null;
		removeAllViewsInLayout();
		setSelection(0);
	}

	@Override
	public View getSelectedView() {
		return mCurrentView;
	}

	@Override
	public void setSelection(int position) {
		// Calls that are out of range or made without an adapter are ignored, leaving the index,
		// the child and the indicator unchanged. With an empty adapter nothing is ever shown.
		if (mAdapter == null || position < 0 || position >= mAdapter.getCount()) {
			return;
		}
		mCurrent = position;
		// The current child is offered for reuse; if the adapter returns that same view, it stays
		// attached and only its content changes.
		View view = mAdapter.getView(position, mCurrentView, this);
		if (view != mCurrentView) {
			removeAllViewsInLayout();
			LayoutParams params = view.getLayoutParams();
			if (params == null) {
				// A view with no layout params gets match-parent on both axes; onMeasure and
				// onLayout size it to the whole view in any case.
				params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			}
			// The child is attached without an extra layout request; the requestLayout below then
			// measures and places it.
			addViewInLayout(view, 0, params, true);
			mCurrentView = view;
		}
		requestLayout();
		invalidate();
		if (mIndicator != null) {
			// The indicator receives the raw adapter position and maps it onto its dots itself.
			mIndicator.onSwitched(view, position);
		}
	}

	/** 实际图片张数 */
	public void setmSideBuffer(int sideBuffer) {
		mSideBuffer = sideBuffer;
	}

	public int getViewsCount() {
		return mSideBuffer;
	}

	/**
	 * Binding works both ways: the indicator is handed this view so it can read the dot count. The
	 * argument must not be null.
	 */
	public void setFlowIndicator(FlowIndicator flowIndicator) {
		mIndicator = flowIndicator;
		mIndicator.setViewFlow(this);
	}

	/** 自动切换的间隔（毫秒） */
	public void setTimeSpan(long timeSpan) {
		mTimeSpan = timeSpan;
	}

	public void startAutoFlowTimer() {
		// Removing the callback first keeps repeated calls from stacking several timers, which
		// would switch items faster than mTimeSpan.
		mHandler.removeCallbacks(mAutoFlow);
		mHandler.postDelayed(mAutoFlow, mTimeSpan);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the timer so it no longer posts switches to a detached view.
		mHandler.removeCallbacks(mAutoFlow);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mCurrentView != null) {
			// The single child is forced to exactly this view's measured size.
			mCurrentView.measure(
					MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (mCurrentView != null) {
			mCurrentView.layout(0, 0, right - left, bottom - top);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
		}
		// Takes over the gesture only once a move goes farther than the slop from the down point,
		// so taps still reach the child.
		return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > mTouchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Only the release decides. A swipe left past the slop shows the next item and a swipe
		// right shows the previous one, but at index 0 a right swipe does nothing. With a slop of
		// 16, dx -40 moves forward and dx 10 stays.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			float dx = ev.getX() - mDownX;
			if (dx < -mTouchSlop) {
				setSelection(mCurrent + 1);
			} else if (dx > mTouchSlop && mCurrent > 0) {
				setSelection(mCurrent - 1);
			}
		}
		// Always consumes the event, so the rest of the gesture keeps arriving here once it has
		// been intercepted.
		return true;
	}
}
