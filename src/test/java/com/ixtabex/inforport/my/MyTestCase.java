package com.ixtabex.inforport.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.robolectric.Robolectric;

import com.ixtabex.inforport.AppTestCase;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.my.activity.MyOrderActivity;
import com.ixtabex.inforport.my.activity.PhoneOrderActivity;

/** Helpers of the points mall, orders and phone street tests. */
public abstract class MyTestCase extends AppTestCase {

	/** Data rows of a KJListView (its refresh header and load-more footer left out). */
	static int rows(ListView lv) {
		// Subtracts the header and footer: 7 adapter items are 5 data rows. Before the first load
		// there is no adapter, which counts as 0.
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - 2;
	}

	/** Data row i of a KJListView, bound afresh. */
	static View row(ListView lv, int i) {
		// Adds 1 to skip the refresh header.
		return lv.getAdapter().getView(i + 1, null, lv);
	}

	/** Taps the load-more footer. */
	static void loadMore(ListView lv) {
		ListAdapter a = lv.getAdapter();
		int last = a.getCount() - 1;
		// The footer is the last adapter item; its position also serves as the id.
		lv.performItemClick(a.getView(last, null, lv), last, last);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static Intent next(Activity a) {
		// Takes the oldest started intent not yet taken, or null if there is none, so each call
		// sees the next one.
		return shadowOf(a).getNextStartedActivity();
	}

	/** The (non-empty) order list of tab 0 (paid) or 1 (unpaid) of my orders or my phone orders, once loaded. */
	static ListView orders(boolean phone, int tab) throws Exception {
		Class<? extends FragmentActivity> screen = phone ? PhoneOrderActivity.class : MyOrderActivity.class;
		FragmentActivity a = Robolectric.buildActivity(screen).setup().get();
		a.findViewById(tab == 0 ? R.id.payedorder_rt : R.id.nopayedorder_rt).performClick();
		// Relies on the fragments being held in tab order.
		final Fragment f = a.getSupportFragmentManager().getFragments().get(tab);
		// Type "1" lists paid orders, "0" unpaid.
		assertEquals(tab == 0 ? "1" : "0", f.getArguments().getString("type"));
		final ListView lv = (ListView) f.getView().findViewById(R.id.orderlist);
		// An empty list never satisfies this wait.
		waitUntil(() -> rows(lv) > 0);
		return lv;
	}

	static void waitForToast(final String msg) throws Exception {
		waitUntil(() -> msg.equals(ShadowToast.getTextOfLatestToast()));
	}
}
