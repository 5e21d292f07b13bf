/*
 * Checks the signed-in user's order, task and activity lists against the test backend, adding rows
 * to the backend store where a test needs more than one page. myOrders opens the paid and unpaid
 * tabs through the inherited orders helper and pays an order from the list. Another test destroys
 * both order screens before their empty answers arrive. myTasks and myActivities read a first page
 * of ten rows and then load the rest.
 */
package com.ixtabex.inforport.my;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.automobile.activity.AutoActivitiesDetailActivity;
import com.ixtabex.inforport.my.activity.MyActivity;
import com.ixtabex.inforport.my.activity.MyOrderActivity;
import com.ixtabex.inforport.my.activity.MyTaskActivity;
import com.ixtabex.inforport.my.activity.OrdersActivity;
import com.ixtabex.inforport.my.activity.PhoneOrderActivity;
import com.ixtabex.inforport.server.Store;

/** My orders (paid / unpaid, paying), my tasks, my activities. */
public class OrdersTest extends MyTestCase {

	@Test
	public void myOrders() throws Exception {
		login("13800000001", "123456");
		OrdersActivity hub = Robolectric.buildActivity(OrdersActivity.class).setup().get();
		hub.findViewById(R.id.my_travel_lt).performClick();
		assertEquals(MyOrderActivity.class.getName(), next(hub).getComponent().getClassName());
		hub.findViewById(R.id.my_phone).performClick();
		assertEquals(PhoneOrderActivity.class.getName(), next(hub).getComponent().getClassName());

		// Tab 0 of the points orders is the paid tab. Its price reads amount then unit, the
		// reverse of the mall's intents.
		ListView paid = orders(false, 0);
		assertEquals(2, rows(paid));
		assertEquals("60积分", text(row(paid, 0), R.id.price));
		assertEquals("已支付", text(row(paid, 0), R.id.mobile_describe));
		// A paid row hides its action button.
		assertEquals(View.GONE, row(paid, 0).findViewById(R.id.bt_exchange).getVisibility());

		for (int k = 0; k < 6; k++) { // unpaid phone orders: one seeded + six
			// Each copy of the seeded unpaid phone order gets a fresh id (100 to 105) and order
			// number and is put at the head of the table. That gives seven unpaid orders, five of
			// them on the first page.
			JsonObject o = backend().store().find("orders", "orderNo", "SJ202612030003").deepCopy();
			o.addProperty("id", "10" + k);
			o.addProperty("orderNo", "SJ20261101000" + k);
			backend().store().table("orders").add(0, o);
		}
		final ListView unpaid = orders(true, 1);
		assertEquals(5, rows(unpaid));
		loadMore(unpaid);
		waitUntil(() -> rows(unpaid) == 7);
		View first = row(unpaid, 0);
		// The seeded order still comes first even though the copies sit ahead of it in the table,
		// so the list's order does not follow table position.
		assertEquals("SJ202612030003", text(first, R.id.orderNo));
		assertEquals("", text(first, R.id.mobile_describe));
		// The same bound row is tapped twice. Before the store marks the order paid the answer is
		// a not-paid toast, and afterwards it is a success toast.
		first.findViewById(R.id.bt_exchange).performClick();
		waitForToast("未支付");
		backend().store().markPaid("SJ202612030003");
		first.findViewById(R.id.bt_exchange).performClick();
		waitForToast("支付成功");
		ListView nowPaid = orders(true, 0);
		// The paid phone tab now holds two orders, with the newly paid one second.
		assertEquals(2, rows(nowPaid));
		assertEquals("SJ202612030003", text(row(nowPaid, 1), R.id.orderNo));
	}

	@Test
	public void leavingBeforeAnEmptyListArrives() throws Exception {
		login("13800000002", "654321"); // no orders of the paid tabs
		synchronized (backend().store()) { // the backend answers once both screens are gone
			Robolectric.buildActivity(MyOrderActivity.class).setup().destroy();
			Robolectric.buildActivity(PhoneOrderActivity.class).setup().destroy();
		}
		// No assertion follows. The test passes as long as delivering the empty answers to the
		// destroyed screens throws nothing.
		idleFor(1000);
	}

	@Test
	public void myTasks() throws Exception {
		login("13800000001", "123456");
		MyTaskActivity a = Robolectric.buildActivity(MyTaskActivity.class).setup().get();
		final ListView lv = (ListView) a.findViewById(R.id.task_listview);
		waitUntil(() -> rows(lv) == 10);
		JsonObject t = backend().store().find("tasks", "id", "12");
		// taskTime is stored in seconds, so it is multiplied by 1000 for Date; a stored 60 becomes
		// 60000 ms. Both expected strings are formatted in the default time zone.
		Date when = new Date(Long.parseLong(Store.get(t, "taskTime")) * 1000);
		View r = row(lv, 0);
		assertEquals("连续签到7天", text(r, R.id.task_name));
		assertEquals("30", text(r, R.id.reward));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(when), text(r, R.id.task_data));
		assertEquals(new SimpleDateFormat("HH:mm").format(when), text(r, R.id.task_time));
		loadMore(lv);
		// The second page brings the remaining two tasks, 12 in all, and row 11 is the last.
		waitUntil(() -> rows(lv) == 12);
		assertEquals("每日签到", text(row(lv, 11), R.id.task_name));
	}

	@Test
	public void myActivities() throws Exception {
		login("13800000002", "654321");
		Intent i = new Intent().putExtra("id", "1");
		AutoActivitiesDetailActivity d = Robolectric.buildActivity(AutoActivitiesDetailActivity.class, i).setup().get();
		d.findViewById(R.id.enrollBtn).performClick();
		waitForToast("报名成功");
		// Only k = 1 goes to the other user, so this user gains ten enrolments plus the one just
		// made: ten on the first page and the eleventh after load-more. Even k are driving-school
		// enrolments on school 3, and odd k are enrolments on car activity 1.
		for (int k = 1; k <= 11; k++) { // older enrolments of the other user and of this one
			JsonObject e = new JsonObject();
			e.addProperty("id", "10" + k);
			e.addProperty("user", k == 1 ? "1" : "2");
			e.addProperty("type", k % 2 == 0 ? "jiaxiao" : "qichehuodong");
			e.addProperty("matterId", k % 2 == 0 ? "3" : "1");
			backend().store().table("enrolls").add(0, e);
		}
		MyActivity a = Robolectric.buildActivity(MyActivity.class).setup().get();
		assertEquals("我的活动", text(a, R.id.title_tv));
		final ListView lv = (ListView) a.findViewById(R.id.task_listview);
		waitUntil(() -> rows(lv) == 10);
		View r = row(lv, 0);
		assertEquals("冬季车辆免费检测", text(r, R.id.nameTv));
		// the activity's own date and figure, raised by this enrolment
		assertEquals("87人关注", text(r, R.id.focusCountTv));
		assertEquals("2026-12-19", text(r, R.id.dayTv));
		loadMore(lv);
		waitUntil(() -> rows(lv) == 11);
		JsonObject school = backend().store().find("drivingSchools", "schoolId", "3");
		// A driving-school enrolment shows the school's name, as taken from the store.
		assertEquals(Store.get(school, "schoolName"), text(row(lv, 1), R.id.nameTv));
	}
}
