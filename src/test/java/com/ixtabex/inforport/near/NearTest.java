/*
 * Robolectric tests that drive the Around tab of the main screen and the merchant detail screen
 * against the seeded backend from AppTestCase. Before each test the device location is pinned, and
 * it is released after each test, so every distance label is measured from the same point. The
 * popup and pick helpers open a filter tab's popup and click one of its rows. Each test triggers a
 * load, polls with waitUntil until the list or fields fill, and then checks row text, started
 * intents, toasts or the backend store.
 */
package com.ixtabex.inforport.near;

import static com.ixtabex.inforport.house.HouseTest.loadMore;
import static com.ixtabex.inforport.house.HouseTest.next;
import static com.ixtabex.inforport.house.HouseTest.row;
import static com.ixtabex.inforport.house.HouseTest.rows;
import static com.ixtabex.inforport.house.HouseTest.text;
import static com.ixtabex.inforport.house.HouseTest.toast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;

import com.baidu.location.LocationClient;
import com.ixtabex.inforport.AppTestCase;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.common.activity.MainActivity;
import com.ixtabex.inforport.house.activity.NavActivity;
import com.ixtabex.inforport.my.activity.MyActivity;
import com.ixtabex.inforport.near.activity.ImagePagerActivity;
import com.ixtabex.inforport.near.activity.MerchantDetailActivity;
import com.ixtabex.inforport.near.activity.NewsActivity;
import com.ixtabex.inforport.server.Store;

/** Merchants nearby (Around tab) and the merchant detail. */
public class NearTest extends AppTestCase {

	/** The device is at the city centre (the location stand-in reports this fix). */
	@Before
	public void fix() {
		// Every distance in these tests is measured from this point, for example "<0.5km" for the
		// nearest merchant and "0.4km" on merchant 1's detail; moving it changes those strings and
		// the distance filter counts.
		LocationClient.setFix(35.105017, 118.362902, "临沂市");
	}

	/**
	 * LocationClient is set through static calls, so its location would otherwise carry over into
	 * later test classes.
	 */
	@After
	public void noFix() {
		// Once cleared, later tests see no preset location.
		LocationClient.clearFix();
	}

	/**
	 * Robolectric keeps only the most recently shown popup, so a caller must open the popup it
	 * wants before calling this.
	 */
	static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/**
	 * The row click passes a null view, so the popup's item listener must work from the position
	 * alone; pos counts from the top of regionLv.
	 */
	static void pick(View tab, int pos) {
		tab.performClick();
		((AdapterView<?>) popup().getContentView().findViewById(R.id.regionLv)).performItemClick(null, pos, 0);
	}

	/**
	 * setup() runs the activity up to resumed, but the merchant data loads asynchronously, so
	 * callers wait on nameTv before asserting.
	 */
	static MerchantDetailActivity detail(int id) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MerchantDetailActivity.class).putExtra("business_id", id);
		return Robolectric.buildActivity(MerchantDetailActivity.class, i).setup().get();
	}

	@Test
	public void aroundTabListsNearestFirstFiltersPagesAndOpensMerchant() throws Exception {
		// Clicking the parent of aroundIv switches the main screen to the Around tab.
		Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		((View) a.findViewById(R.id.aroundIv).getParent()).performClick();
		ListView lv = (ListView) a.findViewById(R.id.merchantsLv);
		// The first page holds 10 rows; the second load-more adds the last 2, giving 12.
		waitUntil(() -> rows(lv) == 10);
		assertEquals("沂河大酒店", text(row(lv, 0), R.id.youlike_title_tv));
		assertEquals("<0.5km", text(row(lv, 0), R.id.youlike_distance_tv));
		assertEquals("2.6km", text(row(lv, 7), R.id.youlike_distance_tv));
		assertEquals("9.5", text(row(lv, 0), R.id.discount_tv));
		loadMore(lv);
		waitUntil(() -> rows(lv) == 12);
		// The next sort is picked right after this, so the test checks that load-more works again
		// on the fresh first page (10, then 12).
		loadMore(lv); // the end: load-more goes off; a new sort starts at page 1 with it on
		pick(a.findViewById(R.id.order_ll), 0);
		waitUntil(() -> rows(lv) == 10);
		loadMore(lv);
		waitUntil(() -> rows(lv) == 12);
		// pull to refresh: back to page 1
		lv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// The drag from y=10 to y=600 goes far enough to arm the pull-to-refresh header, and the
		// release on the next event starts the reload, which drops the list back to 10 rows.
		lv.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 600, 0));
		lv.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 600, 0));
		waitUntil(() -> rows(lv) == 10);

		// Distance option 1 is a 1000 m radius, which leaves 4 merchants around the pinned
		// location.
		pick(a.findViewById(R.id.distance_ll), 1);
		waitUntil(() -> rows(lv) == 4);
		assertEquals("1000米", text(a.getWindow().getDecorView(), R.id.distance_tv));
		// The count stays at 4 after a re-sort, so the wait also checks the first title; otherwise
		// it would pass before the new order arrives.
		pick(a.findViewById(R.id.order_ll), 1);
		waitUntil(() -> rows(lv) == 4 && text(row(lv, 0), R.id.youlike_title_tv).equals("蒙山人家火锅"));
		assertEquals("沂河大酒店", text(row(lv, 3), R.id.youlike_title_tv));
		// With the radius removed, the list returns to 10 rows, still in sort order 1, which puts
		// a different merchant first.
		pick(a.findViewById(R.id.distance_ll), 0);
		waitUntil(() -> rows(lv) == 10 && text(row(lv, 0), R.id.youlike_title_tv).equals("金嗓子KTV"));
		pick(a.findViewById(R.id.order_ll), 2);
		// Sort option 2 puts a 5-star merchant at the top.
		waitUntil(() -> rows(lv) == 10 && ((RatingBar) row(lv, 0).findViewById(R.id.youlike_rating)).getRating() == 5);

		// class popup: left 美食 (a parent: its 全部分类 row takes all children), then right 火锅
		a.findViewById(R.id.class_ll).performClick();
		// Both lists come from the popup that was just opened; the second opening below shows a
		// new popup, so the lists are looked up again.
		ListView left = (ListView) popup().getContentView().findViewById(R.id.left_lv);
		ListView right = (ListView) popup().getContentView().findViewById(R.id.right_lv);
		// The left list holds 4 top-level classes; position 1 is a parent whose right list has 3
		// entries, 全部分类 plus 2 children.
		assertEquals(4, left.getAdapter().getCount());
		left.performItemClick(null, 1, 0);
		assertEquals(3, right.getAdapter().getCount());
		right.performItemClick(null, 0, 0);
		// Taking 全部分类 (right position 0) lists every child of the parent: 6 merchants. Taking one
		// child (right position 1) narrows this to 2.
		waitUntil(() -> rows(lv) == 6);
		a.findViewById(R.id.class_ll).performClick();
		left = (ListView) popup().getContentView().findViewById(R.id.left_lv);
		right = (ListView) popup().getContentView().findViewById(R.id.right_lv);
		left.performItemClick(null, 1, 0);
		right.performItemClick(null, 1, 0);
		waitUntil(() -> rows(lv) == 2);
		assertEquals("火锅", text(a.getWindow().getDecorView(), R.id.all_class_tv));
		lv.performItemClick(null, 2, 0);
		// The list click starts the detail screen with the merchant's id as an int extra named
		// business_id.
		Intent open = next(a);
		assertEquals(MerchantDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(8, open.getIntExtra("business_id", -1));
	}

	@Test
	public void aFilterPickedBeforeTheFirstPageArrivesShowsOnlyItsRows() throws Exception {
		Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		((View) a.findViewById(R.id.aroundIv).getParent()).performClick();
		ListView lv = (ListView) a.findViewById(R.id.merchantsLv);
		pick(a.findViewById(R.id.distance_ll), 1);
		waitUntil(() -> rows(lv) == 4);
	}

	@Test
	public void merchantDetailShowsTabsPhotosNewsCallMapAndBooks() throws Exception {
		MerchantDetailActivity a = detail(1);
		View v = a.getWindow().getDecorView();
		ViewGroup container = (ViewGroup) a.findViewById(R.id.container);
		// The header fields and the photo grid load separately, so the wait needs both. The
		// container's first child is whichever tab is shown, and the photo tab is shown first.
		waitUntil(() -> text(v, R.id.nameTv).length() > 0
				&& ((AdapterView<?>) container.getChildAt(0)).getAdapter().getCount() == 3);
		assertEquals("蒙山人家火锅", text(v, R.id.nameTv));
		assertEquals("8.5", text(v, R.id.discountTv));
		assertEquals("参与101人", text(v, R.id.clickCountTv));
		assertEquals(4f, ((RatingBar) a.findViewById(R.id.starLevel)).getRating(), 0);
		assertEquals("临沂市兰山区沂蒙路1号", text(v, R.id.addressTv));
		assertEquals("0.4km", text(v, R.id.distanceTv));
		// The backend's click_count for merchant 1 must agree with the 101 shown in the header
		// after the screen is opened.
		assertEquals("101", Store.get(backend().store().find("merchants", "business_id", "1"), "click_count"));

		// a photo opens the pager at that picture
		AdapterView<?> grid = (AdapterView<?>) container.getChildAt(0);
		// Grid position 1 opens the pager on index 1; the counter is 1-based, so it shows "2" of
		// "/3".
		grid.performItemClick(null, 1, 0);
		Intent pics = next(a);
		assertEquals(ImagePagerActivity.class.getName(), pics.getComponent().getClassName());
		ImagePagerActivity p = Robolectric.buildActivity(ImagePagerActivity.class, pics).setup().get();
		assertEquals(1, ((ViewPager) p.findViewById(R.id.pager)).getCurrentItem());
		assertEquals("2", text(p.getWindow().getDecorView(), R.id.current_tv));
		assertEquals("/3", text(p.getWindow().getDecorView(), R.id.total_tv));

		a.findViewById(R.id.commentTv).performClick();
		// Each tab swaps the container's child, so the list is fetched again after every tab
		// click.
		ListView comments = (ListView) container.getChildAt(0);
		assertEquals(2, comments.getAdapter().getCount());
		assertEquals("味道很好，服务热情", text(comments.getAdapter().getView(0, null, comments), R.id.comment_tv));
		a.findViewById(R.id.newsTv).performClick();
		ListView news = (ListView) container.getChildAt(0);
		assertEquals("周末全场八五折", text(news.getAdapter().getView(1, null, news), R.id.title_tv));
		news.performItemClick(null, 1, 0);
		Intent article = next(a);
		// News row 1 carries article id 502, which NewsActivity turns into the page URL loaded in
		// its WebView.
		assertEquals(502, article.getIntExtra("id", -1));
		NewsActivity n = Robolectric.buildActivity(NewsActivity.class, article).setup().get();
		assertEquals("商家动态", text(n.getWindow().getDecorView(), R.id.titleTv));
		assertEquals("http://portal.example/article.php?id=502",
				shadowOf((WebView) n.findViewById(R.id.webview)).getLastLoadedUrl());
		a.findViewById(R.id.picTv).performClick();
		// Going back to the photo tab puts the same grid instance back rather than building a new
		// one.
		assertEquals(grid, container.getChildAt(0));

		a.findViewById(R.id.callImg).performClick();
		// The call button dials the merchant's phone number as a tel: URI.
		assertEquals("tel:0539-8200001", next(a).getDataString());
		a.findViewById(R.id.mapImg).performClick();
		Intent map = next(a);
		assertEquals(NavActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(35.107720, map.getDoubleExtra("lat", 0), 1e-6);

		// Booking while logged out is refused with a toast.
		a.findViewById(R.id.bookBtn).performClick();
		assertEquals("未登录，请先登录！", toast());
		login("13800000001", "123456");
		// A new detail screen is built after logging in, and the wait for its name makes sure the
		// merchant is loaded before booking.
		MerchantDetailActivity b = detail(1);
		waitUntil(() -> text(b.getWindow().getDecorView(), R.id.nameTv).length() > 0);
		b.findViewById(R.id.bookBtn).performClick();
		waitUntil(() -> "预订成功".equals(toast()));
		// A booking is stored as an enrolls row of type shangjia whose matterId is the merchant
		// id.
		assertEquals("1", Store.get(backend().store().findAll("enrolls", "type", "shangjia").get(0), "matterId"));
		MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
		ListView mine = (ListView) my.findViewById(R.id.task_listview);
		// The booking then shows in the My screen's task list.
		waitUntil(() -> rows(mine) == 1);
		assertEquals("蒙山人家火锅", text(row(mine, 0), R.id.nameTv));
	}

	@Test
	public void oneDigitRebateAndUnratedCommentShow() throws Exception {
		// Both edits go into the store before the screen loads: merchant 1 gets a one-digit rebate
		// of 5, and comment 2 loses its rank.
		backend().store().find("merchants", "business_id", "1").addProperty("rebate", "5");
		backend().store().find("merchantComments", "comment_id", "2").remove("comment_rank");
		MerchantDetailActivity a = detail(1);
		View v = a.getWindow().getDecorView();
		a.findViewById(R.id.commentTv).performClick();
		ListView comments = (ListView) ((ViewGroup) a.findViewById(R.id.container)).getChildAt(0);
		waitUntil(() -> text(v, R.id.nameTv).length() > 0 && comments.getAdapter().getCount() == 2);
		// A rebate of 5 is shown as "0.5"; the unrated comment still counts among the 2 listed.
		assertEquals("0.5", text(v, R.id.discountTv));
	}

	@Test
	public void unknownMerchantSaysSoAndShowsNothing() throws Exception {
		// Id 99 matches no seeded merchant.
		MerchantDetailActivity a = detail(99);
		waitUntil(() -> "商家不存在".equals(toast()));
		assertEquals("", text(a.getWindow().getDecorView(), R.id.nameTv));
		// With no merchant loaded there is no position, so the map button answers with a toast
		// instead of opening navigation.
		a.findViewById(R.id.mapImg).performClick();
		assertEquals("暂无位置信息", toast());
	}
}
