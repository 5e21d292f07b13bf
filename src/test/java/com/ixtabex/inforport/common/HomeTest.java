/*
 * Robolectric tests for the home tab of MainActivity, the sign-in tile, the shake lottery, the
 * news list, the web detail screen and the convenience tab. They run against the fake backend and
 * session inherited from AppTestCase, through backend(), login(), prefs(), waitUntil and idleFor.
 * Each test builds an activity, clicks its views, then checks the started intent, the latest toast
 * or popup, and the rows of the backend store. Several tests read static fields such as
 * OnekeyShare.last, ShakeActivity.shake and AppConfig.FROM_WHICH. These outlive a single test, so
 * a test that reads one resets it first.
 */
package com.ixtabex.inforport.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Method;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cn.sharesdk.onekeyshare.OnekeyShare;
import com.google.gson.JsonObject;
import com.ixtabex.inforport.AppConfig;
import com.ixtabex.inforport.AppTestCase;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.automobile.activity.AutoMobileActivity;
import com.ixtabex.inforport.common.activity.LoginActivity;
import com.ixtabex.inforport.common.activity.MainActivity;
import com.ixtabex.inforport.common.activity.NewsDetailActivity;
import com.ixtabex.inforport.house.activity.HouseMainActivity;
import com.ixtabex.inforport.news.activity.NewsActivity;
import com.ixtabex.inforport.recruitment.activity.JobSearchActivity;
import com.ixtabex.inforport.recruitment.activity.ResumeSearchActivity;
import com.ixtabex.inforport.secondhand.activity.SecondHandActivity;
import com.ixtabex.inforport.server.Store;
import com.ixtabex.inforport.service.activity.ServiceActivity;
import com.ixtabex.inforport.service.fragment.DomesticServiceFragment;
import com.ixtabex.inforport.service.fragment.LifeServiceFragment;
import com.ixtabex.inforport.travel.activity.TravelActivity;
import com.ixtabex.inforport.wedding.activity.WeddingActivity;
import com.jalvovo.ShakeActivity;

/** Home tab, sign-in, shake lottery, news, web detail, convenience tab. */
public class HomeTest extends AppTestCase {

	/**
	 * Application context from Robolectric, used here to reach system services and to build
	 * intents.
	 */
	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Clicks the view and gives the class of the screen it started (null if none). */
	private static String opens(Activity a, View v) {
		// The click has to come before the read. getNextStartedActivity removes and returns the
		// oldest unread start, so an intent left over from an earlier click would be returned
		// instead, which is why callers clear the queue when one may be pending.
		v.performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		// Null means the click started no screen, as with the tiles that only show a toast.
		return next == null ? null : next.getComponent().getClassName();
	}

	private static String name(Class<?> c) {
		return c.getName();
	}

	@Test
	public void homeCarouselAndTiles() throws Exception {
		// setup() takes the activity through create, start and resume, so its views exist and its
		// first backend requests have been sent.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity a = c.get();
		final ViewPager vp = (ViewPager) a.findViewById(R.id.main_vp);
		// The carousel adapter is filled from an asynchronous answer, so the test polls until it
		// holds the three slides. The dot indicator is checked against the same count.
		waitUntil(() -> vp.getAdapter() != null && vp.getAdapter().getCount() == 3);
		assertEquals(3, ((android.view.ViewGroup) a.findViewById(R.id.dots_ll)).getChildCount());
		// The slide image addresses are kept in the preferences under ADS_URL as one comma-joined
		// string, in page order.
		assertEquals("http://img.portal.example/slides/city.jpg,http://img.portal.example/slides/app.jpg,"
				+ "http://img.portal.example/slides/weekend.jpg", prefs().getString("ADS_URL", null));
		// Clicking the first page opens the detail screen with that slide's page address as "url"
		// and its image as "img".
		vp.getChildAt(0).performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(name(NewsDetailActivity.class), detail.getComponent().getClassName());
		assertEquals("http://portal.example/a/city.html", detail.getStringExtra("url"));
		assertEquals("http://img.portal.example/slides/city.jpg", detail.getStringExtra("img"));

		assertEquals(name(NewsActivity.class), opens(a, a.findViewById(R.id.newsLayout)));
		assertEquals(name(HouseMainActivity.class), opens(a, a.findViewById(R.id.houseLayout)));
		assertEquals(name(AutoMobileActivity.class), opens(a, a.findViewById(R.id.carLayout)));
		assertEquals(name(SecondHandActivity.class), opens(a, a.findViewById(R.id.tiaozaoLayout)));
		assertEquals(name(WeddingActivity.class), opens(a, a.findViewById(R.id.weddingLayout)));
		assertEquals(name(JobSearchActivity.class), opens(a, a.findViewById(R.id.rencaiLayout)));
		assertEquals(name(TravelActivity.class), opens(a, a.findViewById(R.id.travelLayout)));
		// These two tiles start nothing and only toast. Resetting the toast shadow first makes
		// sure the text read belongs to this click and not to the previous tile.
		for (int id : new int[] { R.id.activitiesLayout, R.id.shiyongLayout }) {
			ShadowToast.reset();
			assertNull(opens(a, a.findViewById(id)));
			assertEquals("栏目正在建设中,敬请期待", ShadowToast.getTextOfLatestToast());
		}
		// an employer (type "1") gets the resume search
		prefs().edit().putString("type", "1").commit();
		// The employer type is stored after the screen was built. The test cycles pause and resume
		// before the tile is clicked again, and expects the screen to honour the new type.
		c.pause().resume();
		assertEquals(name(ResumeSearchActivity.class), opens(a, a.findViewById(R.id.rencaiLayout)));
	}

	@Test
	public void leftScreensStopTheirCarousels() throws Exception {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		ViewPager vp = (ViewPager) c.get().findViewById(R.id.main_vp);
		waitUntil(() -> vp.getAdapter().getCount() == 3);
		// The home screen is torn down first and its current page recorded. Over five seconds of
		// scheduled work then runs, and an unchanged page shows that no auto-scroll survived
		// destroy.
		c.pause().stop().destroy();
		int page = vp.getCurrentItem();
		idleFor(5500);
		assertEquals(page, vp.getCurrentItem());

		ActivityController<NewsActivity> n = Robolectric.buildActivity(NewsActivity.class).setup();
		ViewPager banner = (ViewPager) n.get().findViewById(R.id.news_vp);
		// This waits until the news banner has moved once on its own, to item 1, so the later
		// check proves the rotation stopped rather than never starting.
		waitUntil(() -> banner.getAdapter() != null && banner.getCurrentItem() == 1);
		n.get().finish();
		n.pause().stop().destroy();
		idleFor(4000);
		assertEquals(1, banner.getCurrentItem());
	}

	@Test
	public void signInOncePerDay() throws Exception {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity a = c.get();
		// Logged out, the sign-in tile opens the login screen and shows the nologin string.
		assertEquals(name(LoginActivity.class), opens(a, a.findViewById(R.id.signLayout)));
		assertEquals(a.getString(R.string.nologin), ShadowToast.getTextOfLatestToast());

		// login() returns the session token. The pause/resume cycle lets the screen take up the
		// new session before the tile is clicked.
		String token = login("13800000001", "123456");
		c.pause().resume();
		// A live JsonObject row of the store is held, so later reads of "score" see what the
		// server changed.
		final JsonObject user = backend().store().find("users", "id", "1");
		a.findViewById(R.id.signLayout).performClick();
		final String ok = a.getString(R.string.sign_success);
		waitUntil(() -> ok.equals(ShadowToast.getTextOfLatestToast()));
		// One sign-in moves the score to 125, and no log line under the "sign" tag may contain the
		// session token.
		assertEquals("125", Store.get(user, "score"));
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("sign")) {
			assertFalse(item.msg, item.msg.contains(token));
		}
		// A second sign-in the same day is refused with its own toast and leaves the score at 125.
		a.findViewById(R.id.signLayout).performClick();
		waitUntil(() -> "今天已经签到过了，明天再来吧".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("125", Store.get(user, "score"));
		// logged out on 我的 (as its 退出 does), back on 首页: asks to log in again
		((com.ixtabex.inforport.InforPortApplication) a.getApplication()).setLogin(false);
		a.findViewById(R.id.mineLayout).performClick();
		((View) a.findViewById(R.id.mainIv).getParent()).performClick();
		// The mine tab starts the login screen when logged out, so that queued start is dropped
		// before the sign-in tile's own start is read.
		shadowOf(a).clearNextStartedActivities();
		assertEquals(name(LoginActivity.class), opens(a, a.findViewById(R.id.signLayout)));
	}

	private static void jolt(ShakeActivity a, Sensor acc) {
		// A single accelerometer reading with 20 on x and 9.8 on z is delivered to every
		// registered listener.
		shadowOf((SensorManager) a.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(acc).setValues(new float[] { 20f, 0f, 9.8f }).build());
		// The main looper advances 600 ms so any delayed work that follows the reading runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	private static PopupWindow shake(ShakeActivity a, Sensor acc, PopupWindow before) throws Exception {
		jolt(a, acc);
		// The lambda can only capture effectively final locals, so the popup found inside it is
		// passed out through a one-element array.
		final Object[] pop = new Object[1];
		waitUntil(() -> {
			pop[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			// The popup must be showing and differ from before. Without that check, the previous
			// draw's popup, still the latest one, would end the wait at once.
			return pop[0] != null && pop[0] != before && ((PopupWindow) pop[0]).isShowing();
		});
		return (PopupWindow) pop[0];
	}

	@Test
	public void shakeDrawsPrizeOrNothing() throws Exception {
		login("13800000001", "123456");
		Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf((SensorManager) app().getSystemService(Context.SENSOR_SERVICE)).addSensor(acc);
		ShakeActivity a = Robolectric.buildActivity(ShakeActivity.class).setup().get();
		// Lottery row 1 gets a chance of 100, so the first shake is expected to win it.
		JsonObject movie = backend().store().find("lottery", "id", "1");
		movie.addProperty("chance", "100");
		PopupWindow won = shake(a, acc, null);
		assertEquals("电影票一张", ((TextView) won.getContentView().findViewById(R.id.msg_tv)).getText().toString());
		// A win takes one from stock, from 20 to 19, and records one win row for user 1.
		assertEquals("19", Store.get(movie, "stock"));
		assertEquals(1, backend().store().findAll("lotteryWins", "user", "1").size());
		// Tapping the prize image opens ServiceActivity titled 详情 with the prize page address.
		won.getContentView().findViewById(R.id.image_iv).performClick();
		Intent prize = shadowOf(a).getNextStartedActivity();
		assertEquals(name(ServiceActivity.class), prize.getComponent().getClassName());
		assertEquals("详情", prize.getStringExtra("title"));
		assertEquals("http://portal.example/prize/movie.html", prize.getStringExtra("url"));
		for (JsonObject p : backend().store().table("lottery")) { // out of stock: nothing, whatever the chance
			p.addProperty("stock", "0");
		}
		// The won popup is passed in, so the wait only ends on the popup of this second draw.
		PopupWindow none = shake(a, acc, won);
		assertEquals("哎呀~啥都没抽着，再接再厉！！",
				((TextView) none.getContentView().findViewById(R.id.msg_tv)).getText().toString());
	}

	@Test
	public void shakeAgainAfterAFailedDraw() throws Exception {
		// The static flag is cleared before the activity is built, since a value left by an
		// earlier test in the same run would otherwise carry over.
		ShakeActivity.shake = false;
		Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		SensorManager sm = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sm).addSensor(acc);
		ShakeActivity a = Robolectric.buildActivity(ShakeActivity.class).setup().get();
		// No login was done, so the first shake reaches the server without a session.
		jolt(a, acc); // no session: the server answers fail
		waitUntil(() -> "未登录或登录超时，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		// After a failed draw the activity is still a sensor listener, so the user can shake
		// again.
		assertTrue(shadowOf(sm).hasListener(a));
		// With the backend down, the draw ends in the net_unavalaible toast and the loading dialog
		// is no longer showing.
		backend().down(true);
		jolt(a, acc);
		waitUntil(() -> a.getString(R.string.net_unavalaible).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(shadowOf(sm).hasListener(a));
		// no network at all
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		jolt(a, acc);
		assertTrue(shadowOf(sm).hasListener(a));
	}

	private static int rows(ListView lv) {
		// A ListView with headers or footers wraps its adapter in HeaderViewListAdapter. Its
		// wrapped count excludes those extra rows, so it is the number of data rows.
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
	}

	@Test
	public void newsListPagesRefreshesAndOpensItem() throws Exception {
		NewsActivity a = Robolectric.buildActivity(NewsActivity.class).setup().get();
		final ListView lv = (ListView) a.findViewById(R.id.new_list);
		final ViewPager banner = (ViewPager) lv.findViewById(R.id.news_vp);
		// The first page holds 5 rows and the banner header holds 2 slides, whose image addresses
		// are again stored comma-joined under ADS_URL.
		waitUntil(() -> rows(lv) == 5 && banner.getAdapter() != null && banner.getAdapter().getCount() == 2);
		assertEquals("http://img.portal.example/slides/news1.jpg,http://img.portal.example/slides/news2.jpg",
				prefs().getString("ADS_URL", null));
		// pull to refresh (the screen touched, list at the top): back to the first page
		Method touch = Class.forName("android.view.ViewRootImpl").getDeclaredMethod("ensureTouchModeLocally", boolean.class);
		touch.setAccessible(true);
		touch.invoke(lv.getRootView().getParent(), true);
		// The list is scrolled to the top and the looper idled so layout settles before the drag.
		lv.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		// A down at y 10, a move to y 600 and an up make a 590-pixel downward drag from the top of
		// the list.
		lv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		lv.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 600, 0));
		lv.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 600, 0));
		// The refresh clears the rows at once, and the reload refills the first page of 5.
		assertEquals(0, rows(lv));
		waitUntil(() -> rows(lv) == 5);
		// load more: the footer (last row)
		int last = lv.getAdapter().getCount() - 1;
		// Clicking the footer loads page two, which adds 2 rows for a total of 7.
		lv.performItemClick(lv.getAdapter().getView(last, null, lv), last, 0);
		waitUntil(() -> rows(lv) == 7);
		// rows come newest first; position 0 and 1 are the two headers
		lv.performItemClick(null, 3, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(name(NewsDetailActivity.class), detail.getComponent().getClassName());
		assertEquals("http://portal.example/news/6.html", detail.getStringExtra("url"));
		assertEquals("新开公交线路试运行", detail.getStringExtra("title"));
		assertEquals("新开公交线路试运行", detail.getStringExtra("content"));
	}

	@Test
	public void webDetailLoadsPageAndSharesWhenLoggedIn() throws Exception {
		// The static last share is cleared, so the null check below reflects this test only.
		OnekeyShare.last = null;
		Intent in = new Intent(app(), NewsDetailActivity.class).putExtra("url", "http://portal.example/news/1.html")
				.putExtra("title", "沂河新区").putExtra("content", "新区建设").putExtra("img", "http://img.portal.example/1.jpg");
		NewsDetailActivity a = Robolectric.buildActivity(NewsDetailActivity.class, in).setup().get();
		assertEquals("沂河新区", ((TextView) a.findViewById(R.id.title_tv)).getText().toString());
		assertEquals("http://portal.example/news/1.html",
				shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl());
		// Logged out, share opens the login screen, sets FROM_WHICH to 6 and shares nothing.
		assertEquals(name(LoginActivity.class), opens(a, a.findViewById(R.id.shareIv)));
		assertEquals("未登录，请先登录！", ShadowToast.getTextOfLatestToast());
		assertEquals(6, AppConfig.FROM_WHICH);
		assertNull(OnekeyShare.last);

		login("13800000001", "123456");
		// A fresh activity is built after login from the same intent, and its share carries the
		// app's title, the content followed by the app link, and the image from the extras.
		a = Robolectric.buildActivity(NewsDetailActivity.class, in).setup().get();
		a.findViewById(R.id.shareIv).performClick();
		assertEquals("智慧临沂", OnekeyShare.last.getTitle());
		assertEquals("新区建设http://www.portal-app.example/app/", OnekeyShare.last.getText());
		assertEquals("http://img.portal.example/1.jpg", OnekeyShare.last.getImageUrl());
		assertEquals("http://www.portal-app.example/app/", OnekeyShare.last.getUrl());
		// no title given: the default one
		in.removeExtra("title");
		a = Robolectric.buildActivity(NewsDetailActivity.class, in).setup().get();
		// Without a "title" extra the header falls back to 新闻详情.
		assertEquals("新闻详情", ((TextView) a.findViewById(R.id.title_tv)).getText().toString());
	}

	@Test
	public void convenienceTabsAndTiles() throws Exception {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		a.findViewById(R.id.convenienceLayout).performClick();
		// tabs[i] and panels[i] belong together, one per tab.
		int[] tabs = { R.id.life_service_rt, R.id.domestic_service_rt, R.id.water_electricity_rt };
		int[] panels = { R.id.life_service, R.id.domestic_service, R.id.water_electricity };
		// The tabs are clicked in the order 1, 2, 0, so each is chosen once and the test ends back
		// on the first.
		for (int t : new int[] { 1, 2, 0 }) {
			a.findViewById(tabs[t]).performClick();
			// After each click, only the chosen tab's panel may be visible.
			for (int i = 0; i < 3; i++) {
				assertEquals(i == t, a.findViewById(panels[i]).getVisibility() == View.VISIBLE);
			}
		}
		// The bus tile starts ServiceActivity with a title and a page address. Building that
		// activity from the same intent shows the title and loads the address into its WebView.
		a.findViewById(R.id.bus_query_lt).performClick();
		Intent in = shadowOf(a).getNextStartedActivity();
		assertEquals(name(ServiceActivity.class), in.getComponent().getClassName());
		assertEquals("公交查询", in.getStringExtra("title"));
		assertEquals("http://bm.ly169.cn/bdt/m/gjcx.htm", in.getStringExtra("url"));
		ServiceActivity s = Robolectric.buildActivity(ServiceActivity.class, in).setup().get();
		assertEquals("公交查询", ((TextView) s.findViewById(R.id.title_tv)).getText().toString());
		assertEquals("http://bm.ly169.cn/bdt/m/gjcx.htm",
				shadowOf((WebView) s.findViewById(R.id.webView)).getLastLoadedUrl());
		// the 家政服务 page on its own
		DomesticServiceFragment f = new DomesticServiceFragment();
		// executePendingTransactions commits at once, so the fragment's view exists before its
		// tile is clicked.
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		a.getSupportFragmentManager().executePendingTransactions();
		f.getView().findViewById(R.id.lock_lt).performClick();
		assertEquals("http://bm.ly169.cn/bdt/m/list-21-1.html", shadowOf(a).getNextStartedActivity().getStringExtra("url"));
		// and the 生活服务 page
		LifeServiceFragment l = new LifeServiceFragment();
		// The second fragment goes into the same container, and its pharmacy tile's address is
		// read from the next started intent.
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, l).commit();
		a.getSupportFragmentManager().executePendingTransactions();
		l.getView().findViewById(R.id.pharmacy_lt).performClick();
		assertEquals("http://bm.ly169.cn/bdt/m/list-18-1.html", shadowOf(a).getNextStartedActivity().getStringExtra("url"));
	}
}
