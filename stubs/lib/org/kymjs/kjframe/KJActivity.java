// Replacement for KJFrame (org.kymjs.kjframe), written for this project from its callers.
package org.kymjs.kjframe;

import org.kymjs.kjframe.ui.AnnotateUtil;
import org.kymjs.kjframe.ui.KJFragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

/**
 * Base activity: onCreate runs setRootView(), binds the @BindView fields, then initData() and
 * initWidget(). Clicks on click=true views go to widgetClick(View).
 */
public abstract class KJActivity extends FragmentActivity implements View.OnClickListener {

	public Activity aty;
	private KJFragment currentFragment;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		aty = this;
		setRootView();
		AnnotateUtil.bind(this, KJActivity.class, getWindow().getDecorView(), this);
		initData();
		initWidget();
	}

	public abstract void setRootView();

	public void initData() {
	}

	public void initWidget() {
	}

	public void widgetClick(View v) {
	}

	@Override
	public void onClick(View v) {
		widgetClick(v);
	}

	/** Starts cls from aty; aty stays open. */
	public void showActivity(Activity aty, Class<?> cls) {
		aty.startActivity(new Intent(aty, cls));
	}

	/** Shows target in the container, hiding the current one; fragments are added once and kept. */
	public void changeFragment(int resView, KJFragment target) {
		if (target == currentFragment) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (currentFragment != null) {
			transaction.hide(currentFragment);
		}
		if (target.isAdded()) {
			transaction.show(target);
		} else {
			transaction.add(resView, target);
		}
		transaction.commit();
		getSupportFragmentManager().executePendingTransactions();
		currentFragment = target;
	}

	public void showProgressDialog(String msg) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (KeyEvent.KEYCODE_BACK == keyCode) {
						dialog.dismiss();
					}
					return false;
				}
			});
		}
		progressDialog.setMessage(msg);
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
