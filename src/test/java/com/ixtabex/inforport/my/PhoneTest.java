/*
 * Exercises the phone street and the purchase path with a delivery address. phoneStreet follows
 * the same list, paging, banner, detail and login steps as the points mall, but with prices in
 * yuan and buy buttons. orderWithAddress first tries the order form without an address, then fills
 * and validates the address form. It then confirms the order and finds it in the store and in the
 * unpaid phone orders. The save helper fills the four address fields and returns the error placed
 * on one chosen field.
 */
package com.ixtabex.inforport.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.common.activity.LoginActivity;
import com.ixtabex.inforport.integral.activity.AddressActivity;
import com.ixtabex.inforport.integral.activity.IntegralDetialActivity;
import com.ixtabex.inforport.integral.sliding.widget.ViewFlow;
import com.ixtabex.inforport.phone.avtivity.ConfirmOrderActivity;
import com.ixtabex.inforport.phone.avtivity.OrderActivity;
import com.ixtabex.inforport.phone.avtivity.PhoneStreetActivity;
import com.ixtabex.inforport.server.Store;

/** The phone street, and ordering a phone with a delivery address. */
public class PhoneTest extends MyTestCase {

	@Test
	public void phoneStreet() throws Exception {
		ActivityController<PhoneStreetActivity> c = Robolectric.buildActivity(PhoneStreetActivity.class).setup();
		final PhoneStreetActivity a = c.get();
		final ListView lv = (ListView) a.findViewById(R.id.phonelist);
		final ViewFlow banner = (ViewFlow) a.findViewById(R.id.viewflow);
		// Five phones load first. One load-more adds a sixth, and the next one only toasts that
		// there is no more data.
		waitUntil(() -> rows(lv) == 5 && banner.getSelectedView() != null);
		assertEquals("华为 Mate 70", text(row(lv, 0), R.id.mobile_title));
		assertEquals("4999", text(row(lv, 0), R.id.price));
		assertEquals("立即购买", text(row(lv, 0), R.id.bt_exchange));
		loadMore(lv);
		waitUntil(() -> rows(lv) == 6);
		loadMore(lv);
		waitForToast("没有更多数据了");

		banner.getSelectedView().performClick();
		Intent i = next(a);
		// Phone goods pass the yuan unit as point, where the mall passes points.
		assertEquals("元", i.getStringExtra("point"));
		assertEquals("1", i.getStringExtra("id"));
		row(lv, 1).performClick();
		i = next(a);
		assertEquals(IntegralDetialActivity.class.getName(), i.getComponent().getClassName());
		// Row 1 is the second phone. Its detail screen is built from the intent the tap started
		// and shows three pictures.
		final IntegralDetialActivity d = Robolectric.buildActivity(IntegralDetialActivity.class, i).setup().get();
		waitUntil(() -> "小米 15".equals(text(d, R.id.mobile_name)));
		assertEquals("3999", text(d, R.id.price_tv));
		assertEquals("元", text(d, R.id.point));
		assertEquals("参与96人", text(d, R.id.join_tv));
		assertEquals("立即购买", text(d, R.id.get_btn));
		assertEquals("3", text(d, R.id.iv_nums));

		row(lv, 1).findViewById(R.id.bt_exchange).performClick();
		waitForToast("未登录，请先登录！");
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
		login("13800000001", "123456");
		c.pause().resume();
		row(lv, 1).findViewById(R.id.bt_exchange).performClick();
		i = next(a);
		assertEquals(OrderActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("2", i.getStringExtra("mobileId"));
		// Phone prices put the amount before the unit, 3999 then yuan, the reverse of the mall's
		// points price.
		assertEquals("3999元", i.getStringExtra("price"));
	}

	@Test
	public void orderWithAddress() throws Exception {
		login("13800000001", "123456");
		Intent i = new Intent().putExtra("mobileId", "6").putExtra("img", "").putExtra("price", "1299元")
				.putExtra("moble_name", "红米 Note 14");
		ActivityController<OrderActivity> oc = Robolectric.buildActivity(OrderActivity.class, i).setup();
		OrderActivity o = oc.get();
		// With no address yet, the form refuses to submit: it shows a toast and starts no screen.
		o.findViewById(R.id.send_order).performClick();
		waitForToast("请填写完整信息");
		assertNull(next(o));
		o.findViewById(R.id.write_lt).performClick(); // the "write an address" row
		assertEquals(AddressActivity.class.getName(), next(o).getComponent().getClassName());
		// Tapping the address field itself is a second way into the same form.
		o.findViewById(R.id.address).performClick();
		assertEquals(AddressActivity.class.getName(), next(o).getComponent().getClassName());

		AddressActivity a = Robolectric.buildActivity(AddressActivity.class).setup().get();
		Spinner province = (Spinner) a.findViewById(R.id.province_spinner);
		final Spinner city = (Spinner) a.findViewById(R.id.city_spinner);
		final Spinner zone = (Spinner) a.findViewById(R.id.district_spinner);
		// The wait is on the zone spinner, and once it has items the province and city checks
		// follow.
		waitUntil(() -> zone.getCount() > 0);
		assertEquals(3, province.getCount());
		assertEquals("临沂市", city.getSelectedItem());
		// Choosing province index 2 resets the city to that province's first city. City index 1
		// then reloads the zones, and its list has three.
		province.setSelection(2); // 江苏省
		waitUntil(() -> "南京市".equals(city.getSelectedItem()));
		city.setSelection(1);
		waitUntil(() -> "鼓楼区".equals(zone.getItemAtPosition(0)) && zone.getCount() == 3);
		zone.setSelection(1);
		// Idling the main looper lets the zone selection take effect before the form is saved.
		shadowOf(Looper.getMainLooper()).idle();

		// Each case breaks one field only, so the error lands on that field. The cases are a
		// one-character name, a five-digit phone, a disallowed character, a three-character
		// address and a four-digit postcode.
		assertEquals("姓名不少于2个字！", save(a, "张", "13800000001", "解放路26号", "221000", R.id.name));
		assertEquals("电话号码不少于7位！", save(a, "张伟", "52011", "解放路26号", "221000", R.id.phone));
		assertEquals("地址中不能包含特殊字符", save(a, "张伟", "13800000001", "解放路26号!", "221000", R.id.address));
		assertEquals("地址不少于5个字！", save(a, "张伟", "13800000001", "解放路", "221000", R.id.address));
		assertEquals("邮政编码不足6位！", save(a, "张伟", "13800000001", "解放路26号", "2210", R.id.post_codeEt));
		// With every field valid, no error is set and the form closes.
		assertNull(save(a, "张伟", "13800000001", "解放路26号", "221000", R.id.name));
		assertTrue(a.isFinishing());
		// a second visit shows the saved zone; another city then starts at its first zone
		AddressActivity again = Robolectric.buildActivity(AddressActivity.class).setup().get();
		final Spinner city2 = (Spinner) again.findViewById(R.id.city_spinner);
		final Spinner zone2 = (Spinner) again.findViewById(R.id.district_spinner);
		// The saved zone is zone index 1 of city index 1 in the chosen province.
		waitUntil(() -> "云龙区".equals(zone2.getSelectedItem()));
		city2.setSelection(0); // 南京市
		waitUntil(() -> "玄武区".equals(zone2.getItemAtPosition(0)));
		// Changing the city selects the first zone of the new city instead of keeping index 1.
		assertEquals("玄武区", zone2.getSelectedItem());

		// Resuming the order form picks up the saved address, with two spaces between its parts.
		oc.pause().resume();
		assertEquals("江苏省  徐州市  云龙区  解放路26号", text(o, R.id.customer_address));
		o.findViewById(R.id.send_order).performClick();
		ConfirmOrderActivity cf = Robolectric.buildActivity(ConfirmOrderActivity.class, next(o)).setup().get();
		assertEquals("1299元", text(cf, R.id.pay_tv));
		cf.findViewById(R.id.confirm_bt).performClick();
		// Confirming closes both the confirmation screen and the order form.
		waitUntil(cf::isFinishing);
		assertTrue(o.isFinishing());
		// The new order is the last row of the orders table.
		JsonObject order = backend().store().table("orders").get(backend().store().table("orders").size() - 1);
		assertEquals("6", Store.get(order, "matterId"));
		assertEquals("张伟", Store.get(order, "receiveName"));
		assertEquals("221000", Store.get(order, "postNo"));
		// The unpaid phone tab shows the new order first, with its yuan price.
		ListView unpaid = orders(true, 1);
		assertEquals(Store.get(order, "orderNo"), text(row(unpaid, 0), R.id.orderNo));
		assertEquals("1299元", text(row(unpaid, 0), R.id.price));
	}

	/** Fills the address form and saves; gives the error shown on field errorAt, or null. */
	private static String save(AddressActivity a, String name, String phone, String address, String post, int errorAt) {
		// ids and values share indices. Each error is cleared before the new text is set, so an
		// error left from an earlier call cannot be read back.
		int[] ids = { R.id.name, R.id.phone, R.id.address, R.id.post_codeEt };
		String[] values = { name, phone, address, post };
		for (int k = 0; k < ids.length; k++) {
			EditText e = (EditText) a.findViewById(ids[k]);
			e.setError(null);
			e.setText(values[k]);
		}
		a.findViewById(R.id.use_btn).performClick();
		// Only the field named by errorAt is read, and null means that field carries no error.
		CharSequence err = ((EditText) a.findViewById(errorAt)).getError();
		return err == null ? null : err.toString();
	}
}
