/*
 * Drives the points mall screens end to end through Robolectric against the test backend. mall
 * covers the goods list, paging, the banner, search, the category filter and the checks made
 * before an exchange. detailPictures covers the goods detail, its picture pager, a missing item
 * and a failed request. exchange goes from the order form to the confirmation screen and then
 * reads the backend store. The confirm helper chains the two screens by passing on the intent the
 * order form starts, and every list row is read through the inherited helpers, which skip the
 * list's header.
 */
package com.ixtabex.inforport.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.common.activity.LoginActivity;
import com.ixtabex.inforport.integral.activity.ImageDetailActivity;
import com.ixtabex.inforport.integral.activity.IntegralActivity;
import com.ixtabex.inforport.integral.activity.IntegralDetialActivity;
import com.ixtabex.inforport.integral.sliding.widget.ViewFlow;
import com.ixtabex.inforport.phone.avtivity.ConfirmOrderActivity;
import com.ixtabex.inforport.phone.avtivity.OrderActivity;
import com.ixtabex.inforport.server.Store;

/** The points mall and exchanging goods for points. */
public class MallTest extends MyTestCase {

	@Test
	public void mall() throws Exception {
		// The score is stored before setup, so the exchange checks below compare against 120. The
		// 500-point item is refused at once, while the 60-point item passes that check and reaches
		// the login check.
		prefs().edit().putString("score", "120").commit();
		ActivityController<IntegralActivity> c = Robolectric.buildActivity(IntegralActivity.class).setup();
		final IntegralActivity a = c.get();
		final ListView lv = (ListView) a.findViewById(R.id.integrallist);
		final ViewFlow banner = (ViewFlow) a.findViewById(R.id.viewflow);
		waitUntil(() -> rows(lv) == 5 && banner.getSelectedView() != null);
		assertEquals("不锈钢保温杯", text(row(lv, 0), R.id.mobile_title));
		assertEquals("积分", text(row(lv, 0), R.id.price_tv));
		// One load-more takes the list from 5 to 7 rows. The second finds nothing more and only
		// shows a toast, so the row count is not checked again.
		loadMore(lv);
		waitUntil(() -> rows(lv) == 7);
		loadMore(lv);
		waitForToast("没有更多数据了");

		// next takes the oldest started intent off Robolectric's queue, so each tap's intent is
		// read before the next tap.
		banner.getSelectedView().performClick();
		Intent i = next(a);
		assertEquals(IntegralDetialActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("积分", i.getStringExtra("point"));
		assertEquals("1", i.getStringExtra("id"));
		// Data row 3 is the fourth item, so its intent carries id 4.
		row(lv, 3).performClick();
		assertEquals("4", next(a).getStringExtra("id"));

		((EditText) a.findViewById(R.id.searchEt)).setText("雨伞");
		a.findViewById(R.id.seach_btn).performClick();
		waitUntil(() -> rows(lv) == 1 && "折叠雨伞".equals(text(row(lv, 0), R.id.mobile_title)));
		((EditText) a.findViewById(R.id.searchEt)).setText("");
		a.findViewById(R.id.category).performClick();
		// The category picker opens as a popup window, which is reached through the application
		// shadow rather than the activity's view tree.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView cats = (ListView) pop.getContentView().findViewById(R.id.categorylist);
		assertEquals(3, cats.getAdapter().getCount());
		// Position and id 1 pick the second of the three categories. The popup list has no header,
		// so no offset applies here, unlike row().
		cats.performItemClick(cats.getAdapter().getView(1, null, cats), 1, 1);
		waitUntil(() -> rows(lv) == 3 && "蓝牙耳机".equals(text(row(lv, 0), R.id.mobile_title)));
		assertEquals("数码配件", text(a, R.id.category));

		row(lv, 0).findViewById(R.id.bt_exchange).performClick(); // 500 points
		waitForToast("哎呀~您目前的积分不够兑换此商品！");
		row(lv, 1).findViewById(R.id.bt_exchange).performClick(); // 60 points, logged out
		waitForToast("未登录，请先登录！");
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
		login("13800000001", "123456");
		// After login, the screen is paused and resumed before the same exchange button is tapped
		// again.
		c.pause().resume();
		row(lv, 1).findViewById(R.id.bt_exchange).performClick();
		i = next(a);
		assertEquals(OrderActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("5", i.getStringExtra("mobileId"));
		// The order intent writes the price as the unit followed by the amount: points, then 60.
		assertEquals("积分60", i.getStringExtra("price"));
	}

	@Test
	public void detailPictures() throws Exception {
		Intent i = new Intent().putExtra("id", "7").putExtra("btn_name", "立即兑换").putExtra("point", "积分");
		final IntegralDetialActivity a = Robolectric.buildActivity(IntegralDetialActivity.class, i).setup().get();
		waitUntil(() -> "临沂煎饼礼盒".equals(text(a, R.id.mobile_name)));
		assertEquals("120", text(a, R.id.price_tv));
		// iv_nums shows how many pictures the item has, here two.
		assertEquals("2", text(a, R.id.iv_nums));
		ViewPager vp = (ViewPager) a.findViewById(R.id.main_vp);
		vp.setCurrentItem(1);
		// Idling the main looper lets the pager lay out its pages after the jump to item 1.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Both pages are children of the pager, and child order need not match item order. So
		// every child is tapped, and i is replaced only by the intent whose position is 1.
		for (int k = 0; k < vp.getChildCount(); k++) {
			vp.getChildAt(k).performClick();
			Intent shown = next(a);
			assertEquals(ImageDetailActivity.class.getName(), shown.getComponent().getClassName());
			i = shown.getIntExtra("position", -1) == 1 ? shown : i;
		}
		assertEquals("http://img.portal.example/goods/7b.jpg", i.getStringArrayExtra("photolist")[1]);
		ImageDetailActivity d = Robolectric.buildActivity(ImageDetailActivity.class, i).setup().get();
		// The picture screen opens at the passed position and labels it one-based over the total,
		// so position 1 of 2 reads 2/2.
		assertEquals("2/2", text(d, R.id.page_text));
		assertEquals(1, ((ViewPager) d.findViewById(R.id.pager)).getCurrentItem());

		Intent gone = new Intent().putExtra("id", "99").putExtra("btn_name", "立即兑换").putExtra("point", "积分");
		Robolectric.buildActivity(IntegralDetialActivity.class, gone).setup();
		waitForToast("该商品不存在");

		// the request fails: the dialog goes, and getting it before any detail does nothing
		login("13800000001", "123456");
		backend().down(true);
		// putExtra changes the same Intent and returns it, so gone now asks for id 7 while the
		// backend is down.
		IntegralDetialActivity off = Robolectric.buildActivity(IntegralDetialActivity.class, gone.putExtra("id", "7"))
				.setup().get();
		waitForToast("网络不可用，请检查网络连接");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		off.findViewById(R.id.get_btn).performClick();
		// With no detail loaded, the get button starts nothing.
		assertNull(next(off));
	}

	@Test
	public void exchange() throws Exception {
		login("13800000001", "123456");
		// The delivery address is stored beforehand, so the confirmation screen has a full address
		// without going through the address form.
		prefs().edit().putString("province", "山东省").putString("city", "临沂市").putString("zone", "兰山区")
				.putString("name", "张伟").putString("phone", "13800000001").putString("address", "通达路18号")
				.putString("post_code", "276000").commit();
		ConfirmOrderActivity c = confirm("7", "积分120", "临沂煎饼礼盒");
		c.findViewById(R.id.confirm_bt).performClick();
		// The user's store score drops to 0 after this 120-point exchange, which the next checks
		// read back.
		waitForToast("兑换成功，已扣除120积分");
		assertTrue(c.isFinishing());
		JsonObject u = backend().store().find("users", "id", "1");
		assertEquals("0", Store.get(u, "score"));
		JsonObject o = backend().store().find("orders", "matterId", "7");
		assertEquals("张伟", Store.get(o, "receiveName"));
		// The order's address joins province, city, zone and street with two spaces between each
		// part.
		assertEquals("山东省  临沂市  兰山区  通达路18号", Store.get(o, "address"));
		assertEquals("1", Store.get(o, "orderStatus"));
		// orderStatus 1 is the type the paid tab requests, so the new order appears as the first
		// row of the paid list.
		assertEquals(Store.get(o, "orderNo"), text(row(orders(false, 0), 0), R.id.orderNo));

		// With 0 points left, the 80-point item is refused and the stored score stays at 0.
		c = confirm("1", "积分80", "不锈钢保温杯"); // 0 points left
		c.findViewById(R.id.confirm_bt).performClick();
		waitForToast("积分不足，无法兑换");
		assertEquals("0", Store.get(u, "score"));
	}

	/**
	 * Builds the order form from the same extras the mall list sends and checks that it shows the
	 * price as passed. It then submits the form and builds the confirmation screen from the intent
	 * that submission started. The keys are used as spelled, moble_name included.
	 */
	private static ConfirmOrderActivity confirm(String id, String price, String name) {
		Intent i = new Intent().putExtra("mobileId", id).putExtra("img", "").putExtra("price", price)
				.putExtra("moble_name", name);
		OrderActivity o = Robolectric.buildActivity(OrderActivity.class, i).setup().get();
		assertEquals(price, text(o, R.id.prices_tv));
		o.findViewById(R.id.send_order).performClick();
		return Robolectric.buildActivity(ConfirmOrderActivity.class, next(o)).setup().get();
	}
}
