/*
 * Tests the launch path, switching among the four bottom tabs, and leaving by pressing back twice.
 * launch() asks the package manager for the launcher intent and builds whatever activity it names,
 * so the test follows the manifest. shown() decides which tab's fragment is on screen from one
 * marker view per tab, because each tab is checked through its icon, label and marker together.
 */
package com.ixtabex.inforport.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixtabex.inforport.AppTestCase;
import com.ixtabex.inforport.InforPortApplication;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.common.activity.LoginActivity;
import com.ixtabex.inforport.common.activity.MainActivity;

/** The start from the launcher intent, the four tabs, back twice to exit. */
public class MainTest extends AppTestCase {

	/** The launcher intent's Activity, set up. */
	static Activity launch() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		// This is null when the package declares no launcher activity, in which case the next line
		// throws.
		Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		// asSubclass fails with ClassCastException if the launcher component is not an Activity.
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Whether the screen shows the view with this id (the tab's fragment is the visible one). */
	static boolean shown(Activity a, int id) {
		View v = a.findViewById(id);
		// isShown is true only if the view and all its ancestors are visible, so a view inside a
		// hidden fragment counts as not shown. An id missing from the hierarchy gives null and
		// counts as not shown.
		return v != null && v.isShown();
	}

	@Test
	public void launcherOpensHomeTabsSwitchBackTwiceExits() throws Exception {
		Activity a = launch();
		assertTrue(a instanceof MainActivity);
		assertTrue(a.getApplication() instanceof InforPortApplication);
		int[] icons = { R.id.mainIv, R.id.aroundIv, R.id.convenienceIv, R.id.mineIv };
		int[] texts = { R.id.mainTv, R.id.aroundTv, R.id.convenienceTv, R.id.mineTv };
		// a view only each tab's fragment has
		int[] marks = { R.id.newsLayout, R.id.merchantsLv, R.id.life_service_rt, R.id.mine_scan_lt };
		// At start the home tab's marker is on screen and its icon is selected.
		assertTrue(shown(a, R.id.newsLayout) && a.findViewById(R.id.mainIv).isSelected());
		// The order 1, 2, 3, 0 visits every tab and ends back home. The click goes to the icon's
		// parent, which is the clickable tab container.
		for (int tab : new int[] { 1, 2, 3, 0 }) {
			((View) a.findViewById(icons[tab]).getParent()).performClick();
			// For each tab, exactly the chosen one must be selected and its marker shown.
			for (int i = 0; i < 4; i++) {
				assertEquals(i == tab, a.findViewById(icons[i]).isSelected());
				assertEquals(i == tab, a.findViewById(texts[i]).isSelected());
				assertEquals(i == tab, shown(a, marks[i]));
			}
			if (tab == 3) { // logged out: 我的 asks to log in at once
				Intent next = shadowOf(a).getNextStartedActivity();
				assertNotNull(next);
				assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
			}
		}
		// The first back press only toasts and keeps the activity. The second finishes it.
		a.onBackPressed();
		assertEquals("再次点击退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}
}
