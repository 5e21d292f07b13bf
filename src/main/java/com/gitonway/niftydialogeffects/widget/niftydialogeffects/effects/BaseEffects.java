package com.gitonway.niftydialogeffects.widget.niftydialogeffects.effects;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;

/**
 * An entrance animation for the dialog: subclasses put their animators into getAnimatorSet() in
 * setupAnimation, each lasting mDuration (or a multiple of it). One instance runs once.
 */
public abstract class BaseEffects {

	/**
	 * Default length of each animator: 700 ms unless setDuration is called.
	 */
	private static final long DURATION = 700;

	protected long mDuration = DURATION;

	private final AnimatorSet mAnimatorSet = new AnimatorSet();

	protected abstract void setupAnimation(View view);

	public void start(View view) {
		// Subclasses add their animators here, so this must run before the set starts.
		setupAnimation(view);
		mAnimatorSet.start();
	}

	public AnimatorSet getAnimatorSet() {
		return mAnimatorSet;
	}

	/**
	 * Only takes effect when called before start, because setupAnimation reads mDuration.
	 */
	public BaseEffects setDuration(long duration) {
		this.mDuration = duration;
		return this;
	}
}
