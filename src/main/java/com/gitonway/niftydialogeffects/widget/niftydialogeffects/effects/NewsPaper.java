/*
 * Spins the view three full turns, from 1080 degrees back to upright, while it grows from a tenth
 * of its size to full. It fades in at the same time, with the fade lasting half again the
 * inherited duration.
 */
package com.gitonway.niftydialogeffects.widget.niftydialogeffects.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class NewsPaper extends BaseEffects {
	@Override
	protected void setupAnimation(View view) {
		getAnimatorSet().playTogether(
			ObjectAnimator.ofFloat(view, "rotation", 1080f, 720f, 360, 0)
					.setDuration(mDuration),
			ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(mDuration * 3 / 2),
			ObjectAnimator.ofFloat(view, "scaleX", 0.1f, 0.5f, 1)
					.setDuration(mDuration),
			ObjectAnimator.ofFloat(view, "scaleY", 0.1f, 0.5f, 1).setDuration(mDuration)
		);
	}
}
