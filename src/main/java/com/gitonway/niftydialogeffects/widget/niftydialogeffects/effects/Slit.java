/*
 * Opens the view as if through a slit. Its five rotationY keyframes fall at 0, 25, 50, 75 and 100
 * percent, so it holds near edge-on (88 degrees) through the first half while scaling up, then
 * turns flat.
 */
package com.gitonway.niftydialogeffects.widget.niftydialogeffects.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class Slit extends BaseEffects {
   @Override
   protected void setupAnimation(View view) {
      getAnimatorSet().playTogether(
      		ObjectAnimator.ofFloat(view,"rotationY",90,88,88,45,0).setDuration(mDuration),
      		ObjectAnimator.ofFloat(view, "alpha", 0f, 0.4f, 0.8f, 1).setDuration(mDuration * 3 / 2),
      		ObjectAnimator.ofFloat(view, "scaleX", 0, 0.5f,0.9f,0.9f, 1).setDuration(mDuration),
      		ObjectAnimator.ofFloat(view, "scaleY", 0, 0.5f,0.9f,0.9f, 1).setDuration(mDuration)
      		);
   }
}
