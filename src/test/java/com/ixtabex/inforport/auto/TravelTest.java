/*
 * Drives the travel screens in Robolectric against the in-process backend: the tabbed tour lists,
 * the paged list per type and destination, tour and farm details, booking, farm orders with
 * payment, and the reservation list. Tests click views, wait on the main looper for lists, fields
 * or toasts, and read orders and bookings back from backend().store(). Row, paging, login and
 * toast helpers come from AutoTest; tours() and fragmentView() reach a pager page's fragment view
 * after selecting the page. Some tests turn the backend down or swap one of its handlers, and the
 * last one restores the travel handlers afterwards.
 */
package com.ixtabex.inforport.auto;

import static com.ixtabex.inforport.auto.AutoTest.copies;
import static com.ixtabex.inforport.auto.AutoTest.loadMore;
import static com.ixtabex.inforport.auto.AutoTest.loginScreen;
import static com.ixtabex.inforport.auto.AutoTest.next;
import static com.ixtabex.inforport.auto.AutoTest.row;
import static com.ixtabex.inforport.auto.AutoTest.rows;
import static com.ixtabex.inforport.auto.AutoTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ixtabex.inforport.AppTestCase;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.common.activity.LoginActivity;
import com.ixtabex.inforport.my.activity.MyReservationActivity;
import com.ixtabex.inforport.server.Store;
import com.ixtabex.inforport.server.TravelApi;
import com.ixtabex.inforport.travel.activity.FarmDetailActivity;
import com.ixtabex.inforport.travel.activity.FarmOrderActivity;
import com.ixtabex.inforport.travel.activity.TravelActivity;
import com.ixtabex.inforport.travel.activity.TravelBookActivity;
import com.ixtabex.inforport.travel.activity.TravelDetailActivity;
import com.ixtabex.inforport.travel.activity.TravelListActivity;
import com.ixtabex.inforport.travel.view.PageTitleIndicator;

/** The travel screens against the backend replacement. */
public class TravelTest extends AppTestCase {

	@Test
	public void titlesMoveThePagerAndEachTabListsItsTours() throws Exception {
		TravelActivity a = Robolectric.buildActivity(TravelActivity.class).setup().get();
		ViewPager vp = (ViewPager) a.findViewById(R.id.travelVp);
		// The indicator's first child holds one title view per pager page, four in all.
		ViewGroup titles = (ViewGroup) ((PageTitleIndicator) a.findViewById(R.id.indicator)).getChildAt(0);
		assertEquals("自驾游", text(titles.getChildAt(2)));
		assertEquals(4, titles.getChildCount());
		// Clicking a title moves the pager to that page and marks the title selected.
		titles.getChildAt(2).performClick();
		assertEquals(2, vp.getCurrentItem());
		assertTrue(titles.getChildAt(2).isSelected());
		String[][] tabs = { { "周边跟团游", "蒙山一日游" }, { "国内自助游", "杭州西湖自由行" }, { "周边自驾游", "沂蒙山小调自驾线" } };
		String[] types = { "gentuan", "zizhu", "zijia" };
		// Only pages 0 to 2 are tour tabs; page 3 is checked only by moving to it.
		for (int t = 0; t < 3; t++) {
			final ExpandableListView elv = tours(vp, t);
			// The adapter is set once the tab's request has answered, so its presence means the
			// tours have loaded.
			waitUntil(() -> elv.getExpandableListAdapter() != null);
			ExpandableListAdapter ad = elv.getExpandableListAdapter();
			// The self-guided tab's first tour sits in group 1; in the other two tabs it sits in
			// group 0.
			int g = t == 1 ? 1 : 0;
			assertEquals(tabs[t][0], text(ad.getGroupView(g, true, null, elv).findViewById(R.id.title_tv)));
			assertEquals(tabs[t][1], text(ad.getChildView(g, 0, false, null, elv).findViewById(R.id.tourtitle_tv)));
			// the tour opened carries its name for sharing; 更多 asks for the tab's own type, even on an empty group
			elv.performItemClick(null, elv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, 0)), 0);
			assertEquals(tabs[t][1], next(a).getStringExtra("content"));
			ad.getGroupView(2, true, null, elv).findViewById(R.id.more_tv).performClick();
			assertEquals(types[t], next(a).getStringExtra("type"));
		}
		titles.getChildAt(3).performClick();
		assertEquals(3, vp.getCurrentItem());
	}

	@Test
	public void groupToursOpenTheTourAndMorePagesTheDestination() throws Exception {
		// Ten copies of tour 1 bring group 0 to 12 tours, while groups 1 and 2 keep 2 and 1.
		copies("tours", "tourId", "1", 10, "tourName");
		TravelActivity a = Robolectric.buildActivity(TravelActivity.class).setup().get();
		final ExpandableListView elv = tours((ViewPager) a.findViewById(R.id.travelVp), 0);
		waitUntil(() -> elv.getExpandableListAdapter() != null);
		ExpandableListAdapter ad = elv.getExpandableListAdapter();
		assertEquals(12, ad.getChildrenCount(0));
		assertEquals(2, ad.getChildrenCount(1));
		assertEquals(1, ad.getChildrenCount(2));
		// Position 12 + 1 + 2 steps past group 0 and its twelve tours into the next group; the
		// assertions below pin that row as tour 4.
		elv.performItemClick(null, 12 + 1 + 2, 0);
		Intent i = next(a);
		assertEquals(TravelDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("4", i.getStringExtra("tourId"));
		assertEquals("http://img.portal.example/tour/t4.jpg", i.getStringExtra("img"));

		// 更多 on group 0 asks for the group-tour type at the nearby destination; the same intent
		// then builds TravelListActivity.
		ad.getGroupView(0, true, null, elv).findViewById(R.id.more_tv).performClick();
		i = next(a);
		assertEquals("gentuan", i.getStringExtra("type"));
		assertEquals("zhoubian", i.getStringExtra("destination"));
		TravelListActivity l = Robolectric.buildActivity(TravelListActivity.class, i).setup().get();
		final ListView lv = (ListView) l.findViewById(R.id.travel_list);
		assertEquals("周边跟团游", text(l.findViewById(R.id.titleTv)));
		// Ten rows per page: 10 first, then the remaining 2 after load-more.
		waitUntil(() -> rows(lv) == 10);
		loadMore(lv);
		waitUntil(() -> rows(lv) == 12);
		// Position 2 is the second data row, the header being at 0.
		lv.performItemClick(null, 2, 0);
		assertEquals("沂水地下大峡谷一日游", next(l).getStringExtra("content"));
	}

	@Test
	public void detailBooksWithinLimitsAndShowsInMyReservations() throws Exception {
		Intent detail = new Intent().putExtra("tourId", "3").putExtra("type", "gentuan");
		TravelDetailActivity d = Robolectric.buildActivity(TravelDetailActivity.class, detail).setup().get();
		waitUntil(() -> "青岛海滨三日游".equals(text(d.findViewById(R.id.nameTv))));
		assertEquals("￥899", text(d.findViewById(R.id.priceTv)));
		assertTrue(text(d.findViewById(R.id.descTv)).startsWith("青岛海滨三日游，含往返交通"));
		d.findViewById(R.id.ll_travel_phone).performClick();
		assertEquals("tel:0539-8300003", next(d).getData().toString());
		// Without a session, ordering shows a toast and starts the login screen.
		d.findViewById(R.id.ll_travel_order).performClick();
		waitForToast("未登录，请先登录！");
		assertEquals(LoginActivity.class.getName(), next(d).getComponent().getClassName());

		String token = login("13800000001", "123456");
		// A new detail screen is built after logging in, so it starts out with the session.
		TravelDetailActivity d2 = Robolectric.buildActivity(TravelDetailActivity.class, detail).setup().get();
		waitUntil(() -> "青岛海滨三日游".equals(text(d2.findViewById(R.id.nameTv))));
		d2.findViewById(R.id.ll_travel_order).performClick();
		Intent book = next(d2);
		// The detail hands its price on as an int extra, which the booking screen shows.
		assertEquals(899, book.getIntExtra("price", 0));
		TravelBookActivity b = Robolectric.buildActivity(TravelBookActivity.class, book).setup().get();
		assertTrue(text(b.findViewById(R.id.priceTv)).startsWith("成人价：￥899"));
		// Twelve clicks up stop at 10 and twelve down stop at 1, so the count stays within 1 to
		// 10; two more clicks up then give 3 adults.
		for (int k = 0; k < 12; k++) {
			b.findViewById(R.id.plusIv).performClick();
		}
		assertEquals("10", text(b.findViewById(R.id.numberTv)));
		for (int k = 0; k < 12; k++) {
			b.findViewById(R.id.minusIv).performClick();
		}
		assertEquals("1", text(b.findViewById(R.id.numberTv)));
		b.findViewById(R.id.plusIv).performClick();
		b.findViewById(R.id.plusIv).performClick();
		assertEquals("3成人", text(b.findViewById(R.id.totalNumberTv)));
		b.findViewById(R.id.completeBtn).performClick();
		waitUntil(b::isFinishing);
		assertEquals("预订成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		List<JsonObject> booked = backend().store().table("tourOrders");
		// The total is 3 × 899 = 2697, kept as a string in the stored order.
		assertEquals("2697", Store.get(booked.get(0), "totalMoney"));
		assertEquals(Store.get(backend().store().user(token), "id"), Store.get(booked.get(0), "user"));

		MyReservationActivity m = Robolectric.buildActivity(MyReservationActivity.class).setup().get();
		assertEquals("我的预订", text(m.findViewById(R.id.titleTv)));
		final ListView lv = (ListView) m.findViewById(R.id.travel_list);
		waitUntil(() -> rows(lv) == 1);
		assertEquals("青岛海滨三日游", text(row(lv, 0).findViewById(R.id.tourtitle_tv)));
		// Position 1 is the only booking; clicking it reopens that tour's detail with its id.
		lv.performItemClick(null, 1, 0);
		Intent again = next(m);
		assertEquals(TravelDetailActivity.class.getName(), again.getComponent().getClassName());
		assertEquals("3", again.getStringExtra("tourId"));

		backend().down(true); // a failed list closes its dialog and says so
		MyReservationActivity failed = Robolectric.buildActivity(MyReservationActivity.class).setup().get();
		waitForToast(failed.getString(R.string.net_unavalaible));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void farmListOrdersAndPayingAnswersUnpaidUnlessPaid() throws Exception {
		// Three copies of farm 1 make 6 farms; the farm page holds 5, and load-more adds the
		// sixth.
		copies("farms", "farm_id", "1", 3, "farm_title");
		TravelActivity t = Robolectric.buildActivity(TravelActivity.class).setup().get();
		ViewPager vp = (ViewPager) t.findViewById(R.id.travelVp);
		vp.setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		// Page 3 is the farm list; its view exists only after the page has been selected and the
		// looper idled.
		final ListView lv = (ListView) fragmentView(vp, 3).findViewById(R.id.countrylist);
		waitUntil(() -> rows(lv) == 5);
		loadMore(lv);
		waitUntil(() -> rows(lv) == 6);
		// swiping away and back makes the page again from page 1, not appended to the kept list
		vp.setCurrentItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		vp.setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		// The list is looked up again, because coming back to the page rebuilt the fragment's
		// view.
		final ListView again = (ListView) fragmentView(vp, 3).findViewById(R.id.countrylist);
		waitUntil(() -> rows(again) == 5);
		View farm = row(again, 1);
		assertEquals("蒙山人家 全鸡宴", text(farm.findViewById(R.id.tourtitle_tv)));
		farm.performClick();
		Intent i = next(t);
		assertEquals(FarmDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("2", i.getStringExtra("tourId"));

		FarmDetailActivity d = Robolectric.buildActivity(FarmDetailActivity.class, i).setup().get();
		waitUntil(() -> "￥128".equals(text(d.findViewById(R.id.priceTv))));
		d.findViewById(R.id.ll_travel_phone).performClick();
		// This farm has no phone, so the phone button toasts instead of dialling.
		waitForToast("暂无电话信息");
		d.findViewById(R.id.ll_travel_order).performClick();
		waitForToast("未登录，请先登录！");
		String token = loginScreen(d);
		d.findViewById(R.id.ll_travel_order).performClick();
		// The order request answers asynchronously; peek waits for the started Activity without
		// taking it, so next() still gets it.
		waitUntil(() -> shadowOf(d).peekNextStartedActivity() != null);
		Intent order = next(d);
		String orderNo = order.getStringExtra("orderNo");
		JsonObject kept = backend().store().find("orders", "orderNo", orderNo);
		assertEquals(Store.get(backend().store().user(token), "id"), Store.get(kept, "user"));

		FarmOrderActivity o = Robolectric.buildActivity(FarmOrderActivity.class, order).setup().get();
		assertEquals(orderNo, text(o.findViewById(R.id.order_no_tv)));
		assertEquals("128元", text(o.findViewById(R.id.prices_tv)));
		// Before payment the check answers 未支付 and the stored order keeps status 0.
		o.findViewById(R.id.send_order).performClick();
		waitForToast("未支付");
		assertEquals("0", Store.get(kept, "orderStatus"));
		// Marking the order paid in the store makes the same check succeed and move the status to
		// 1.
		backend().store().markPaid(orderNo);
		o.findViewById(R.id.send_order).performClick();
		waitForToast("预订成功");
		assertEquals("1", Store.get(kept, "orderStatus"));
	}

	@Test
	public void unknownTourShowsTheServersMessage() throws Exception {
		Robolectric.buildActivity(TravelDetailActivity.class, new Intent().putExtra("tourId", "99")).setup();
		waitForToast("该线路不存在");
	}

	@Test
	public void failedRequestsCloseTheDialogAndTellTheUser() throws Exception {
		login("13800000001", "123456");
		FarmDetailActivity f = Robolectric.buildActivity(FarmDetailActivity.class, new Intent().putExtra("tourId", "2")).setup().get();
		waitUntil(() -> "￥128".equals(text(f.findViewById(R.id.priceTv))));
		// From here every request fails; each fails() step must end with a new toast and no dialog
		// left open.
		backend().down(true);
		fails(() -> f.findViewById(R.id.ll_travel_order).performClick());
		fails(() -> Robolectric.buildActivity(FarmDetailActivity.class, new Intent().putExtra("tourId", "2")).setup());
		// The extras are given directly, as no order can be made while the backend is down.
		Intent order = new Intent().putExtra("orderNo", "NJL1").putExtra("img", "").putExtra("price", "128");
		fails(() -> Robolectric.buildActivity(FarmOrderActivity.class, order).setup().get().findViewById(R.id.send_order).performClick());
		fails(() -> Robolectric.buildActivity(TravelDetailActivity.class, new Intent().putExtra("tourId", "3")).setup());
		Intent book = new Intent().putExtra("id", "3").putExtra("type", "gentuan").putExtra("price", 899);
		fails(() -> Robolectric.buildActivity(TravelBookActivity.class, book).setup().get().findViewById(R.id.completeBtn).performClick());
		fails(() -> Robolectric.buildActivity(TravelListActivity.class, new Intent().putExtra("type", "gentuan")).setup());
		// the group and self-guided pages load at once, self-drive when its page comes near
		ViewPager[] vp = new ViewPager[1];
		// vp is a one-slot array so the lambda can hand the pager on to the next step.
		fails(() -> vp[0] = (ViewPager) Robolectric.buildActivity(TravelActivity.class).setup().get().findViewById(R.id.travelVp));
		fails(() -> tours(vp[0], 2));
		// a list answered without its payload says there is none
		backend().down(false);
		// The override answers getTourlist with ok but no payload, which the tour lists must
		// report as 暂无旅游信息.
		backend().on("/api/lvyou.php", "getTourlist", c -> "{\"result\":\"ok\",\"message\":\"\"}");
		try {
			Robolectric.buildActivity(TravelActivity.class).setup();
			waitForToast("暂无旅游信息");
		} finally {
			// Puts back the travel handlers the override replaced, even when the toast never
			// comes.
			TravelApi.register(backend());
		}
	}

	/** Runs the step, then waits for every dialog to close and a toast to tell the user. */
	static void fails(Callable<?> step) throws Exception {
		// The toast count is taken before the step, so only a toast shown after it ends the wait.
		int toasts = ShadowToast.shownToastCount();
		step.call();
		// Waits until a new toast has been shown and none of the dialogs shown so far is still
		// open.
		waitUntil(() -> ShadowToast.shownToastCount() > toasts && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
	}

	static String text(View v) {
		return ((android.widget.TextView) v).getText().toString();
	}

	static View fragmentView(ViewPager vp, int position) {
		return ((android.support.v4.app.FragmentPagerAdapter) vp.getAdapter()).getItem(position).getView();
	}

	static ExpandableListView tours(ViewPager vp, int position) {
		// Selecting and idling lets the pager create the page's fragment view before its list is
		// looked up.
		vp.setCurrentItem(position);
		shadowOf(Looper.getMainLooper()).idle();
		return (ExpandableListView) fragmentView(vp, position).findViewById(R.id.travel_elv);
	}
}
