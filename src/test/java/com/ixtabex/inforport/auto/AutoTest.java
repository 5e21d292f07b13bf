/*
 * Drives the car section's screens in Robolectric against the in-process backend, checking what
 * they show, which screens they start and what they write into its store. Each test builds
 * Activities, clicks views and waits on the main looper until lists fill, fields load or toasts
 * appear. Enrolments and edits are read back through backend().store() with the Store helpers. The
 * static helpers at the end read KJListView rows past the header and footer, click the load-more
 * footer, log in through LoginActivity, seed extra rows by copying and check enrolments;
 * TravelTest imports several of them.
 */
package com.ixtabex.inforport.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cn.sharesdk.onekeyshare.OnekeyShare;
import com.google.gson.JsonObject;
import com.ixtabex.inforport.AppTestCase;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.automobile.activity.AutoActivitiesActivity;
import com.ixtabex.inforport.automobile.activity.AutoActivitiesDetailActivity;
import com.ixtabex.inforport.automobile.activity.AutoGroupPurchaseDetailActivity;
import com.ixtabex.inforport.automobile.activity.AutoLearnActivity;
import com.ixtabex.inforport.automobile.activity.AutoMobileActivity;
import com.ixtabex.inforport.automobile.activity.AutoNewsActivity;
import com.ixtabex.inforport.automobile.activity.AutoUseActivity;
import com.ixtabex.inforport.automobile.activity.PurchaseGroupActivity;
import com.ixtabex.inforport.automobile.activity.PurchaseLookForCarActivity;
import com.ixtabex.inforport.automobile.activity.PurchaseRecommendActivity;
import com.ixtabex.inforport.common.activity.LoginActivity;
import com.ixtabex.inforport.common.activity.NewsDetailActivity;
import com.ixtabex.inforport.server.Store;


/** The car screens against the backend replacement. */
public class AutoTest extends AppTestCase {

	@Test
	public void homeMenuUnfoldsAndOpensEachScreen() throws Exception {
		AutoMobileActivity a = Robolectric.buildActivity(AutoMobileActivity.class).setup().get();
		View sub = a.findViewById(R.id.purchaseLayout2);
		a.findViewById(R.id.purchaseLayout).performClick();
		// The purchase entry unfolds its submenu over time, so the looper is advanced a second
		// before the visibility is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, sub.getVisibility());
		sub.performClick();
		// Clicking the submenu container itself starts no screen; only its child entries do.
		assertNull(next(a));
		int[] ids = { R.id.recommendTv, R.id.depreciateTv, R.id.lookForCarTv, R.id.newsLayout, R.id.useLayout,
				R.id.learnLayout, R.id.activityLayout };
		Class<?>[] screens = { PurchaseRecommendActivity.class, PurchaseGroupActivity.class,
				PurchaseLookForCarActivity.class, AutoNewsActivity.class, AutoUseActivity.class, AutoLearnActivity.class,
				AutoActivitiesActivity.class };
		// ids[i] pairs with screens[i], so both arrays must keep the same order; next() takes
		// intents in start order, so a click that started nothing would shift every later check.
		for (int i = 0; i < ids.length; i++) {
			a.findViewById(ids[i]).performClick();
			assertEquals(screens[i].getName(), next(a).getComponent().getClassName());
		}
		// A second click on the same entry folds the submenu again.
		a.findViewById(R.id.purchaseLayout).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, sub.getVisibility());
	}

	@Test
	public void recommendTabsListTheirTypeAndOpenTheArticle() throws Exception {
		// the tabs come back with their type when the screen is re-created (rotation)
		PurchaseRecommendActivity a = Robolectric.buildActivity(PurchaseRecommendActivity.class).setup().recreate().get();
		ViewPager vp = (ViewPager) a.findViewById(R.id.recommendVp);
		// list() selects the page before looking up its fragment; each tab's fragment loads only
		// its own article type.
		final ListView guide = list(vp, 0);
		waitUntil(() -> rows(guide) == 2);
		assertEquals("十万元家用轿车怎么选", text(row(guide, 0), R.id.nameTv));
		a.findViewById(R.id.talkLayout).performClick();
		assertEquals(2, vp.getCurrentItem());
		assertTrue(a.findViewById(R.id.talkTv).isSelected());
		final ListView talk = list(vp, 2);
		waitUntil(() -> rows(talk) == 1);
		// Position 1 is the first data row, because the list's header takes position 0; here it is
		// the talk tab's only article.
		talk.performItemClick(null, 1, 0);
		Intent i = next(a);
		assertEquals(NewsDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("http://portal.example/auto/a7.html", i.getStringExtra("url"));
		assertEquals("老司机谈二手车置换", i.getStringExtra("content"));

		AutoUseActivity u = Robolectric.buildActivity(AutoUseActivity.class).setup().get();
		ViewPager uvp = (ViewPager) u.findViewById(R.id.useVp);
		// Setting the page directly, without a tab click, must still select the matching tab
		// label, here the drive label for page 3.
		uvp.setCurrentItem(3);
		assertTrue(u.findViewById(R.id.driveTv).isSelected());
		final ListView drive = list(uvp, 3);
		waitUntil(() -> rows(drive) == 1);
		assertEquals("新手上路必读", text(row(drive, 0), R.id.nameTv));
	}

	@Test
	public void newsPagesUntilNoMore() throws Exception {
		// Nine copies added to the matching 'tuijian' articles make 12 rows in all: the first load
		// shows 10, load-more adds the remaining 2, and a third load finds none.
		copies("autoArticles", "type", "tuijian", 9, "recTitle");
		AutoNewsActivity a = Robolectric.buildActivity(AutoNewsActivity.class).setup().get();
		final ListView lv = (ListView) a.findViewById(R.id.amLv);
		waitUntil(() -> rows(lv) == 10);
		loadMore(lv);
		waitUntil(() -> rows(lv) == 12);
		loadMore(lv);
		// The empty third page shows only as this toast; the row count must stay at 12.
		waitForToast("没有更多数据了");
		assertEquals(12, rows(lv));
	}

	@Test
	public void groupBuyDetailCountsDownEnrolsAndShares() throws Exception {
		PurchaseGroupActivity g = Robolectric.buildActivity(PurchaseGroupActivity.class).setup().get();
		final ListView lv = (ListView) g.findViewById(R.id.groupPurchaseLv);
		waitUntil(() -> rows(lv) == 3);
		View r = row(lv, 1);
		// Row 1 is group buy id 2, with no enrolments yet; its count is read again after
		// enrolling.
		assertEquals("团购价：11.28万", text(r, R.id.priceTv));
		assertEquals("0", text(r, R.id.enrollCountTv));
		r.performClick();
		Intent i = next(g);
		assertEquals("2", i.getStringExtra("id"));

		// (2*24+3) = 51 hours, 51*60+4 = 3064 minutes, 3064*60+30 = 183870 seconds, i.e. 2 days 3
		// hours 4 minutes 30 seconds; the spare 30 s keep the minute at 4 while the test runs.
		long left = ((2 * 24 + 3) * 60 + 4) * 60 + 30;
		// The end date goes into the store row as Unix seconds before the detail screen is built,
		// so the countdown starts from a known gap.
		row("autoGroups", "cutpriceId", "2").addProperty("endDate", String.valueOf(System.currentTimeMillis() / 1000 + left));
		ActivityController<AutoGroupPurchaseDetailActivity> c = Robolectric.buildActivity(
				AutoGroupPurchaseDetailActivity.class, i).setup();
		Activity a = c.get();
		// The hour field turning 3 shows the detail has loaded and the countdown has been worked
		// out.
		waitUntil(() -> "3".equals(text(a, R.id.leftHourTv)));
		assertEquals("哈弗H6年终特惠团", text(a, R.id.nameTv));
		assertEquals("临沂市河东区滨河东路", text(a, R.id.addrTv));
		assertEquals("2", text(a, R.id.leftDayTv));
		assertEquals("4", text(a, R.id.leftMinuteTv));
		// Without a session the enrol button toasts and starts the login screen, which loginScreen
		// then completes.
		a.findViewById(R.id.enrollBtn).performClick();
		waitForToast("未登录，请先登录！");
		String token = loginScreen(a);
		// The same Activity, after LoginActivity finished; the session now sits in prefs.
		a.findViewById(R.id.enrollBtn).performClick();
		waitForToast("报名成功");
		assertEnrolled(token, "qichetuangou", "2");
		// A freshly built list reloads from the backend, so its count reflects the enrolment just
		// stored.
		final ListView again = (ListView) Robolectric.buildActivity(PurchaseGroupActivity.class).setup().get()
				.findViewById(R.id.groupPurchaseLv);
		waitUntil(() -> rows(again) == 3 && "1".equals(text(row(again, 1), R.id.enrollCountTv)));
		a.findViewById(R.id.shareIv).performClick();
		assertTrue(OnekeyShare.last.getText().startsWith("哈弗H6年终特惠团"));
		c.destroy();

		// Group buy 3 has already ended, so the countdown layout is hidden and the ended label is
		// shown instead.
		c = Robolectric.buildActivity(AutoGroupPurchaseDetailActivity.class, new Intent().putExtra("id", "3")).setup();
		final Activity ended = c.get();
		waitUntil(() -> ended.findViewById(R.id.leftTimeTv2).getVisibility() == View.VISIBLE);
		assertEquals(View.INVISIBLE, ended.findViewById(R.id.leftTimeLayout).getVisibility());
		c.destroy();
	}

	@Test
	public void findCarPagesSearchesFiltersCallsAndBuys() throws Exception {
		// Ten copies of a brand-1 car make 14 rows: 10 on the first page, 4 on the second.
		copies("autos", "brandId", "1", 10, "autoTitle");
		ActivityController<PurchaseLookForCarActivity> c = Robolectric.buildActivity(PurchaseLookForCarActivity.class)
				.setup();
		PurchaseLookForCarActivity a = c.get();
		final ListView lv = (ListView) a.findViewById(R.id.lookForCarLv);
		waitUntil(() -> rows(lv) == 10);
		loadMore(lv);
		waitUntil(() -> rows(lv) == 14);
		loadMore(lv);
		waitForToast("没有更多数据了");
		// a new search starts at page 1 with load-more on again
		a.findViewById(R.id.searchIv).performClick();
		// Searching with an empty box starts again from page 1, and load-more works again up to
		// 14.
		waitUntil(() -> rows(lv) == 10);
		loadMore(lv);
		waitUntil(() -> rows(lv) == 14);

		EditText search = (EditText) a.findViewById(R.id.searchEt);
		// The H6 search leaves a single car without a phone number, so calling it toasts instead
		// of starting a dialer.
		search.setText("H6");
		a.findViewById(R.id.searchIv).performClick();
		waitUntil(() -> rows(lv) == 1);
		row(lv, 0).findViewById(R.id.callTv).performClick();
		waitForToast("暂无号码");
		// The box is cleared first so that the price filter is not combined with the name search.
		search.setText("");
		a.findViewById(R.id.priceLayout).performClick();
		((AdapterView<?>) popup().getContentView().findViewById(R.id.regionLv)).performItemClick(null, 1, 0);
		waitUntil(() -> rows(lv) == 2);
		assertEquals("10-20万", text(a, R.id.priceTv));
		a.findViewById(R.id.brandLayout).performClick();
		((AdapterView<?>) popup().getContentView().findViewById(R.id.regionGv)).performItemClick(null, 1, 0);
		waitUntil(() -> rows(lv) == 1);
		assertEquals("丰田", text(a, R.id.brandTv));

		View car = row(lv, 0);
		assertEquals("丰田卡罗拉 1.2T", text(car, R.id.nameTv));
		car.findViewById(R.id.callTv).performClick();
		// A car with a number starts a tel: intent instead of showing a toast.
		assertEquals("tel:0539-8200002", next(a).getData().toString());
		car.findViewById(R.id.calcTv).performClick();
		assertEquals("购车计算器", next(a).getStringExtra("title"));
		lv.performItemClick(null, 1, 0);
		assertEquals("http://portal.example/auto/c3.html", next(a).getStringExtra("url"));
		car.findViewById(R.id.buyTv).performClick();
		waitForToast("未登录，请先登录！");
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());

		// login writes the session straight into prefs and the application; the screen then passes
		// through pause and resume before the buy is tried again.
		String token = login("13800000001", "123456");
		c.pause().resume();
		car.findViewById(R.id.buyTv).performClick();
		waitForToast("报名成功");
		assertEnrolled(token, "maiche", "3");
	}

	@Test
	public void drivingSchoolsOpenAndEnrol() throws Exception {
		// Logged in before the screen opens, so enrolling works on the first click.
		String token = login("13800000001", "123456");
		AutoLearnActivity a = Robolectric.buildActivity(AutoLearnActivity.class).setup().get();
		final ListView lv = (ListView) a.findViewById(R.id.learnLv);
		waitUntil(() -> rows(lv) == 3);
		assertEquals("河东区", text(row(lv, 1), R.id.districtTv));
		lv.performItemClick(null, 2, 0);
		Intent i = next(a);
		assertEquals("http://portal.example/auto/s2.html", i.getStringExtra("url"));
		assertEquals("驾校详情", i.getStringExtra("title"));
		row(lv, 1).findViewById(R.id.enrollBtn).performClick();
		waitForToast("报名成功");
		assertEnrolled(token, "jiaxiao", "2");
		// A second enrolment for the same school is turned away with this message.
		row(lv, 1).findViewById(R.id.enrollBtn).performClick();
		waitForToast("您已报名，请勿重复报名");
	}

	@Test
	public void campaignDetailShowsFieldsEnrolsAndShares() throws Exception {
		AutoActivitiesActivity l = Robolectric.buildActivity(AutoActivitiesActivity.class).setup().get();
		final ListView lv = (ListView) l.findViewById(R.id.activityLv);
		waitUntil(() -> rows(lv) == 3);
		// Row 1 is the campaign with id 2; the click at position 2 below reaches the same row,
		// because the header sits at position 0.
		assertEquals("45人关注", text(row(lv, 1), R.id.focusCountTv));
		lv.performItemClick(null, 2, 0);
		Intent i = next(l);
		assertEquals("2", i.getStringExtra("id"));

		ActivityController<AutoActivitiesDetailActivity> c = Robolectric.buildActivity(
				AutoActivitiesDetailActivity.class, i).setup();
		final Activity a = c.get();
		// The name field filling in shows the detail request has answered.
		waitUntil(() -> "蒙山自驾一日游".equals(text(a, R.id.nameTv)));
		assertEquals("活动地点：蒙山旅游区游客中心", text(a, R.id.addrTv));
		assertEquals("活动时间：2026-12-26", text(a, R.id.dateTv));
		assertEquals("报名截止：2026.12.25", text(a, R.id.endTv));
		a.findViewById(R.id.enrollBtn).performClick();
		waitForToast("未登录，请先登录！");

		String token = login("13800000002", "654321");
		c.pause().resume();
		a.findViewById(R.id.enrollBtn).performClick();
		waitForToast("报名成功");
		assertEnrolled(token, "qichehuodong", "2");
		a.findViewById(R.id.shareIv).performClick();
		// The shared text is the name followed directly by the app link, with no separator.
		assertEquals("蒙山自驾一日游http://www.inforport.example/app/", OnekeyShare.last.getText());
	}

	@Test
	public void unknownGroupBuyShowsTheServersMessage() throws Exception {
		login("13800000001", "123456");
		ActivityController<AutoGroupPurchaseDetailActivity> c = Robolectric.buildActivity(
				AutoGroupPurchaseDetailActivity.class, new Intent().putExtra("id", "99")).setup();
		// Id 99 is unknown, so the server's message is shown and the name field stays empty.
		waitForToast("该团购不存在");
		assertEquals("", text(c.get(), R.id.nameTv));
		// Sharing with no detail loaded only has to go through without throwing.
		c.get().findViewById(R.id.shareIv).performClick();
		c.destroy();

		// a failed request closes the loading dialog
		backend().down(true);
		c = Robolectric.buildActivity(AutoGroupPurchaseDetailActivity.class, new Intent().putExtra("id", "2")).setup();
		// The loading dialog opened during setup must close once the request fails.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		c.destroy();
	}

	// ---- helpers

	static Intent next(Activity a) {
		// Takes the oldest intent started from the Activity and not yet taken; null when none is
		// left.
		return shadowOf(a).getNextStartedActivity();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Data rows of a KJListView (its header and footer left out). */
	static int rows(ListView lv) {
		// A KJListView's adapter is a HeaderViewListAdapter around the data adapter; counting the
		// wrapped one leaves out the header and the load-more footer.
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
	}

	static View row(ListView lv, int i) {
		// Builds row i afresh from the data adapter, so index 0 is the first data row, not the
		// header.
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getView(i, null, lv);
	}

	/** Clicks the KJListView's load-more footer. */
	static void loadMore(ListView lv) {
		HeaderViewListAdapter h = (HeaderViewListAdapter) lv.getAdapter();
		// The footer sits at the last position of the wrapping adapter, so the click reaches the
		// load-more view.
		h.getView(h.getCount() - 1, null, lv).performClick();
	}

	/** Logs in on the LoginActivity the screen has just started; gives the token. */
	static String loginScreen(Activity from) throws Exception {
		Intent i = next(from);
		assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
		// Built with the intent the screen started, so LoginActivity receives whatever extras that
		// screen passed.
		LoginActivity l = Robolectric.buildActivity(LoginActivity.class, i).setup().get();
		((EditText) l.findViewById(R.id.login_username)).setText("13800000001");
		((EditText) l.findViewById(R.id.login_password)).setText("123456");
		l.findViewById(R.id.login_btn).performClick();
		// LoginActivity finishes after the login answer arrives; by then the token is in prefs.
		waitUntil(l::isFinishing);
		return prefs().getString("token", null);
	}

	static void waitForToast(String text) throws Exception {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static PopupWindow popup() {
		// The popup the application showed last, here the filter popup just opened by the click.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	static JsonObject row(String table, String field, String value) {
		return backend().store().find(table, field, value);
	}

	/** Adds n copies of the first row whose field is value, with a numbered title. */
	static void copies(String table, String field, String value, int n, String title) {
		// Each copy is a deep copy of the first match with its title suffixed " 1" to " n",
		// appended at the end of the table.
		JsonObject first = row(table, field, value);
		for (int k = 1; k <= n; k++) {
			JsonObject copy = first.deepCopy();
			copy.addProperty(title, Store.get(first, title) + " " + k);
			backend().store().table(table).add(copy);
		}
	}

	static void assertEnrolled(String token, String type, String matterId) {
		// The user's id is found from the token, then enrolments are matched on that user, the
		// type and the matter id.
		String user = Store.get(backend().store().user(token), "id");
		for (JsonObject e : backend().store().findAll("enrolls", "user", user)) {
			if (type.equals(Store.get(e, "type")) && matterId.equals(Store.get(e, "matterId"))) {
				return;
			}
		}
		// Reached only when no enrolment matched; type is not null here, so the assertion fails
		// and shows the message.
		assertNull("no enrolment " + type + " " + matterId, type);
	}

	/** The list of the pager's fragment at position. */
	static ListView list(ViewPager vp, int position) {
		// Selecting the page and idling lets the pager attach the fragment and create its view
		// before the lookup.
		vp.setCurrentItem(position);
		shadowOf(Looper.getMainLooper()).idle();
		// FragmentPagerAdapter tags each fragment "android:switcher:<pager id>:<position>"; the
		// tab fragments used here hold their list under recommendLv.
		return (ListView) ((android.support.v4.app.FragmentActivity) vp.getContext()).getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + vp.getId() + ":" + position).getView().findViewById(R.id.recommendLv);
	}
}
