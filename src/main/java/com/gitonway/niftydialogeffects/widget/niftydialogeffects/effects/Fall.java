/*
 * Entrance animation that shrinks the view from twice its size, through 1.5, down to normal while
 * it fades in; the fade runs half again as long as the scaling.
 */
package com.gitonway.niftydialogeffects.widget.niftydialogeffects.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class Fall extends BaseEffects{
	@Override
	protected void setupAnimation(View view) {
		getAnimatorSet().playTogether(
			ObjectAnimator.ofFloat(view, "scaleX", 2, 1.5f, 1).setDuration(mDuration),
			ObjectAnimator.ofFloat(view, "scaleY", 2, 1.5f, 1).setDuration(mDuration),
			ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(mDuration * 3 / 2)
		);
	}
}
