/*
 * Entry menu for the car section: most tappable views open a matching activity, and the purchase
 * row toggles a sub-panel while rotating an image. widgetClick fills one Intent per tap and starts
 * it after the switch, and branches that open nothing return before that point.
 */
package com.ixtabex.inforport.automobile.activity;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtabex.inforport.R;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;

/**
 * 
 * 车市首页Activity
 * 
 */
public class AutoMobileActivity extends KJActivity {
	@BindView(click = true, id = R.id.purchaseLayout)
	private LinearLayout mPurchaseLayout;
	@BindView(id = R.id.picIv)
	private ImageView mPicIv;
	@BindView(click = true, id = R.id.purchaseLayout2)
	private LinearLayout mPurchaseLayout2;
	@BindView(click = true, id = R.id.learnLayout)
	private LinearLayout mLearnLayout;
	@BindView(click = true, id = R.id.newsLayout)
	private LinearLayout mNewsLayout;
	@BindView(click = true, id = R.id.useLayout)
	private LinearLayout mUseLayout;
	@BindView(click = true, id = R.id.activityLayout)
	private LinearLayout mActivityLayout;
	@BindView(click = true, id = R.id.recommendTv)
	private TextView mRecommendTv;
	@BindView(click = true, id = R.id.depreciateTv)
	private TextView mDepreciateTv;
	@BindView(click = true, id = R.id.lookForCarTv)
	private TextView mLookForCarTv;
	/**
	 * True while purchaseLayout2 is expanded; it flips as soon as the tap is handled, not when the
	 * animation ends, so a quick second tap starts the opposite rotation.
	 */
	private boolean isShow = false;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_auto_mobile);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.purchaseLayout:
			// Expanding rotates the image right and makes purchaseLayout2 visible only when that
			// animation ends; collapsing rotates it left and removes the panel with GONE at its
			// end.
			if (!isShow) {
				Animation mAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_right_90);
				mPicIv.startAnimation(mAnimation);
				mAnimation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						mPurchaseLayout2.setVisibility(View.VISIBLE);
					}
				});
				isShow = true;
			} else {

				Animation mAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_left_90);
				mAnimation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						mPurchaseLayout2.setVisibility(View.GONE);
					}
				});
				mPicIv.startAnimation(mAnimation);

				isShow = false;
			}
			// Returns so that the empty Intent below is never started.
			return;
		case R.id.recommendTv:
			intent.setClass(this, PurchaseRecommendActivity.class);
			break;
		case R.id.depreciateTv:
			intent.setClass(this, PurchaseGroupActivity.class);
			break;
		case R.id.lookForCarTv:
			intent.setClass(this, PurchaseLookForCarActivity.class);
			break;
		case R.id.newsLayout:
			intent.setClass(this, AutoNewsActivity.class);
			break;
		case R.id.useLayout:
			intent.setClass(this, AutoUseActivity.class);
			break;
		case R.id.learnLayout:
			intent.setClass(this, AutoLearnActivity.class);
			break;
		case R.id.activityLayout:
			intent.setClass(this, AutoActivitiesActivity.class);
			break;
		// purchaseLayout2 is bound for clicks but has no case here, so taps on it, and on any view
		// not listed, start nothing.
		default:
			return;
		}
		startActivity(intent);
	}
}
