// Replacement for KJFrame (org.kymjs.kjframe), written for this project from its callers.
package org.kymjs.kjframe.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/** A TextView that draws its left drawable and its text together in the middle. */
public class DrawableCenterTextView extends TextView {

	public DrawableCenterTextView(Context context) {
		super(context);
	}

	public DrawableCenterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		leftAlign();
	}

	public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		leftAlign();
	}

	/** The text starts right after the drawable; onDraw then shifts both to the middle. */
	private void leftAlign() {
		if (getCompoundDrawables()[0] != null) {
			setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable left = getCompoundDrawables()[0];
		if (left == null) {
			super.onDraw(canvas);
			return;
		}
		float body = getPaint().measureText(getText().toString()) + left.getIntrinsicWidth()
				+ getCompoundDrawablePadding();
		canvas.save();
		canvas.translate((getWidth() - getPaddingLeft() - getPaddingRight() - body) / 2, 0);
		super.onDraw(canvas);
		canvas.restore();
	}
}
