package com.jalvovo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rings that grow from the centre and fade out, over and over, once stratRipple() is called.
 */
public class RippleView extends View {

	/** Time one ring takes to grow from the centre to the edge. */
	private static final long PERIOD = 2400;
	/**
	 * Rings start PERIOD / RINGS = 800 ms apart.
	 */
	private static final int RINGS = 3;
	private static final int COLOR = 0xFF2A8CE0;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * A value below zero means not started; onDraw then draws nothing.
	 */
	private long mStartTime = -1;

	public RippleView(Context context) {
		this(context, null);
	}

	public RippleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
	}

	/** Starts the endless ripple. */
	public void stratRipple() {
		// Calling this again restarts all rings from the centre.
		mStartTime = SystemClock.uptimeMillis();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mStartTime < 0) {
			return;
		}
		float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
		long elapsed = SystemClock.uptimeMillis() - mStartTime;
		for (int i = 0; i < RINGS; i++) {
			// An elapsed time of 1000 ms gives fractions 0.42, 0.75 and 0.08.
			float fraction = ((elapsed + i * PERIOD / RINGS) % PERIOD) / (float) PERIOD;
			// setColor resets alpha to opaque, so it must come before setAlpha.
			mPaint.setColor(COLOR);
			mPaint.setAlpha((int) (255 * (1 - fraction)));
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * fraction, mPaint);
		}
		// This asks for the next frame every time, so drawing never stops once started.
		postInvalidateOnAnimation();
	}
}
