/*
 * Launches whichever Activity the app's launcher intent names, waits for the home carousel to load
 * from the backend, then draws the whole window into a PNG at target/start-screenshot.png. It ends
 * by printing every visible non-empty text, gathered by a depth-first walk of the view tree, and
 * the number of carousel slides. If the carousel never fills, the run is not failed; the gap is
 * only reported.
 */
package com.ixtabex.inforport;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The start (README): runs the app in Robolectric with the backend replacement. Launches the
 * launcher intent's Activity, waits for the home screen's data, saves target/start-screenshot.png
 * and prints the texts the screen shows. Run alone: mvn -q test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestCase {

	@Test
	public void start() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		// The class comes from the launch intent's component, so the test follows whichever
		// Activity the manifest marks as launcher; asSubclass throws if it is not an Activity.
		Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		final Activity a = Robolectric.buildActivity(cls, launch).setup().get();
		System.out.println("Started " + cls.getName() + " (backend on 127.0.0.1:" + backend().port() + ")");
		final ViewPager banner = (ViewPager) a.findViewById(R.id.main_vp);
		try {
			// More than one page is taken as loaded data; waitUntil's 10 s timeout arrives here as
			// an AssertionError, which is reported and not rethrown.
			waitUntil(() -> banner.getAdapter() != null && banner.getAdapter().getCount() > 1);
		} catch (AssertionError e) {
			System.out.println("(no carousel data from the backend)");
		}
		idleFor(300);

		View root = a.getWindow().getDecorView();
		int w = a.getResources().getDisplayMetrics().widthPixels;
		int h = a.getResources().getDisplayMetrics().heightPixels;
		// The decor view is measured and laid out by hand at exactly the display size, so that
		// draw fills the whole bitmap.
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		Bitmap shot = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File out = new File("target/start-screenshot.png");
		out.getParentFile().mkdirs();
		try (FileOutputStream fos = new FileOutputStream(out)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, fos);
		}
		System.out.println("Screenshot: " + out.getAbsolutePath() + " (" + w + "x" + h + ")");
		List<String> texts = new ArrayList<String>();
		collect(root, texts);
		System.out.println("The screen shows: " + texts);
		System.out.println("Carousel slides: " + (banner.getAdapter() == null ? 0 : banner.getAdapter().getCount()));
	}

	private static void collect(View v, List<String> texts) {
		// A hidden view's whole subtree is skipped, so texts inside gone or invisible layouts are
		// not listed.
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			texts.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), texts);
			}
		}
	}
}
