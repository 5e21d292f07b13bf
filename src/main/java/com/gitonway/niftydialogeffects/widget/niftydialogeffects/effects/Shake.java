/*
 * Shakes the view sideways: all fourteen values are translationX keyframes spread evenly over
 * mDuration, swinging between near zero and ±25 pixels before settling at 0.
 */
package com.gitonway.niftydialogeffects.widget.niftydialogeffects.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class Shake extends BaseEffects{
	@Override
	protected void setupAnimation(View view) {
		getAnimatorSet().playTogether(
			ObjectAnimator.ofFloat(view, "translationX", 0, 0.1f, -25, 0.26f, 25, 0.42f, -25, 0.58f, 25, 0.74f, -25, 0.9f, 1, 0).setDuration(mDuration)
		);
	}
}
