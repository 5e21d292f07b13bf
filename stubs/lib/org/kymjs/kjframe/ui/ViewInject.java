// Replacement for KJFrame (org.kymjs.kjframe), written for this project from its callers.
package org.kymjs.kjframe.ui;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Toasts through the application context, from any thread; a progress dialog helper. */
public final class ViewInject {

	private ViewInject() {
	}

	public static void toast(String msg) {
		show(msg, Toast.LENGTH_SHORT);
	}

	public static void longToast(String msg) {
		show(msg, Toast.LENGTH_LONG);
	}

	public static ProgressDialog getprogress(Activity aty, String msg, boolean cancel) {
		ProgressDialog dialog = new ProgressDialog(aty);
		dialog.setMessage(msg);
		dialog.setCancelable(cancel);
		dialog.show();
		return dialog;
	}

	private static void show(final String msg, final int duration) {
		Runnable toast = new Runnable() {
			@Override
			public void run() {
				Toast.makeText(application(), msg, duration).show();
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			toast.run();
		} else {
			new Handler(Looper.getMainLooper()).post(toast);
		}
	}

	private static Application application() {
		try {
			return (Application) Class.forName("android.app.ActivityThread")
					.getMethod("currentApplication").invoke(null);
		} catch (Exception e) {
			throw new IllegalStateException("no application", e);
		}
	}
}
