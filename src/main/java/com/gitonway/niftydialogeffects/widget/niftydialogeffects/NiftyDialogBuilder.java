package com.gitonway.niftydialogeffects.widget.niftydialogeffects;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gitonway.niftydialogeffects.widget.niftydialogeffects.effects.BaseEffects;
import com.ixtabex.inforport.R;

/**
 * A confirm dialog with a message (or a custom view), a 确定 (button1) and a 取消 (button2) button,
 * and an entrance effect played when it shows. One dialog is kept per context.
 */
public class NiftyDialogBuilder extends Dialog implements DialogInterface.OnShowListener {

	/**
	 * Shared across calls and replaced whenever getInstance receives a different context, compared
	 * by identity.
	 */
	private static NiftyDialogBuilder instance;
	private static Context tmpContext;

	private final View mDialogView;
	private final View mDivider;
	private final TextView mMessage;
	private final FrameLayout mCustomPanel;
	private final View mButton1;
	private final View mButton2;

	private Effectstype type;
	private int mDuration = -1;

	/** The dialog for this context; a new one when the context changed (the old window is gone). */
	public static NiftyDialogBuilder getInstance(Context context) {
		if (instance == null || tmpContext != context) {
			instance = new NiftyDialogBuilder(context);
			tmpContext = context;
		}
		return instance;
	}

	private NiftyDialogBuilder(Context context) {
		super(context, R.style.dialog_untran);
		setContentView(R.layout.dialog_layout);
		mDialogView = findViewById(R.id.parentPanel);
		mDivider = findViewById(R.id.divider);
		mMessage = (TextView) findViewById(R.id.message);
		mCustomPanel = (FrameLayout) findViewById(R.id.customPanel);
		mButton1 = findViewById(R.id.button1);
		mButton2 = findViewById(R.id.button2);
		// The dialog listens to its own show event, so the effect plays every time it appears.
		setOnShowListener(this);
	}

	@Override
	public void onShow(DialogInterface dialog) {
		// With no effect set, the dialog shows without animation.
		if (type != null) {
			// A fresh animator is made for each show, because one BaseEffects instance runs only
			// once.
			BaseEffects animator = type.getAnimator();
			// -1 means no duration was given, so the effect keeps its default. Other negative
			// values are used by absolute value, e.g. -300 gives 300.
			if (mDuration != -1) {
				animator.setDuration(Math.abs(mDuration));
			}
			animator.start(mDialogView);
		}
	}

	public NiftyDialogBuilder withDividerColor(String colorString) {
		// Color.parseColor throws IllegalArgumentException on a string it cannot read, such as
		// "red1".
		mDivider.setBackgroundColor(Color.parseColor(colorString));
		return this;
	}

	public NiftyDialogBuilder withMessage(CharSequence msg) {
		mMessage.setText(msg);
		return this;
	}

	public NiftyDialogBuilder isCancelableOnTouchOutside(boolean cancelable) {
		setCanceledOnTouchOutside(cancelable);
		return this;
	}

	public NiftyDialogBuilder withDuration(int duration) {
		this.mDuration = duration;
		return this;
	}

	public NiftyDialogBuilder withEffect(Effectstype type) {
		this.type = type;
		return this;
	}

	/** Shows the given layout below the message, in place of any earlier custom view. */
	public NiftyDialogBuilder setCustomView(int resId, Context context) {
		// Cleared first, so each call replaces the earlier custom view instead of adding to it.
		mCustomPanel.removeAllViews();
		// attachToRoot is true, so the inflated view goes straight into the panel.
		LayoutInflater.from(context).inflate(resId, mCustomPanel, true);
		mCustomPanel.setVisibility(View.VISIBLE);
		return this;
	}

	public NiftyDialogBuilder setButton1Click(View.OnClickListener click) {
		mButton1.setOnClickListener(click);
		return this;
	}

	public NiftyDialogBuilder setButton2Click(View.OnClickListener click) {
		mButton2.setOnClickListener(click);
		return this;
	}
}
