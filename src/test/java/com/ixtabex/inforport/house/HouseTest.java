/*
 * Robolectric tests for the house section: the new-house list, the second-hand sale and rent
 * lists, the broker list and the detail screens for each. They run against AppTestCase's fake
 * backend. Helpers hide the list layout: row() skips the refresh header, loadMore() clicks the
 * footer, and pick() chooses a row in a filter tab's popup. Most checks count the rows after each
 * filter against the store, make sure a superseded query's late answer does not replace newer
 * rows, and check that sharing and enrolling first send a logged-out user to login with the
 * screen's FROM_WHICH code. Other tests cover failed loads and a screen closed before its answer
 * arrives.
 */
package com.ixtabex.inforport.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.cn.sharesdk.onekeyshare.OnekeyShare;
import com.google.gson.Gson;
import com.ixtabex.inforport.AppConfig;
import com.ixtabex.inforport.AppTestCase;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.common.activity.LoginActivity;
import com.ixtabex.inforport.common.activity.NewsDetailActivity;
import com.ixtabex.inforport.house.activity.BrokerDetailActivity;
import com.ixtabex.inforport.house.activity.HireDetailActivity;
import com.ixtabex.inforport.house.activity.HouseMainActivity;
import com.ixtabex.inforport.house.activity.NavActivity;
import com.ixtabex.inforport.house.activity.NewHouseDetailActivity;
import com.ixtabex.inforport.house.activity.SaleDetailActivity;
import com.ixtabex.inforport.house.activity.SecondBrokerListActivity;
import com.ixtabex.inforport.house.activity.SecondHireActivity;
import com.ixtabex.inforport.house.activity.SecondSaleActivity;
import com.ixtabex.inforport.house.bean.NewHouse;
import com.ixtabex.inforport.server.Store;

/** Houses (new, second-hand sale and rent, brokers) and the navigation map. */
public class HouseTest extends AppTestCase {

	public static int rows(ListView lv) {
		// The count of data rows only, excluding the refresh header and the load-more footer.
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
	}

	/** Row i of a list with the refresh header at position 0. */
	public static View row(ListView lv, int i) {
		// Data row i sits at adapter position i + 1 because the refresh header takes position 0.
		return lv.getAdapter().getView(i + 1, null, lv);
	}

	public static void loadMore(ListView lv) {
		// The last adapter position is the load-more footer, and clicking it asks for the next
		// page.
		int last = lv.getAdapter().getCount() - 1;
		lv.performItemClick(lv.getAdapter().getView(last, null, lv), last, 0);
	}

	/** Opens a filter tab and picks row pos of its popup. */
	static void pick(Activity a, View tab, int pos) {
		// The latest popup after the tab click is that tab's. All the filter popups are expected
		// to list their choices in a view with id regionLv and to close once a row is picked.
		tab.performClick();
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((AdapterView<?>) p.getContentView().findViewById(R.id.regionLv)).performItemClick(null, pos, 0);
		assertTrue(!p.isShowing());
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	public static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	static String opens(Activity a) {
		Intent i = next(a);
		// Null when nothing was started. Like next(), it consumes the intent it reads.
		return i == null ? null : i.getComponent().getClassName();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static <T extends Activity> T open(Class<T> c, String id) {
		// Detail screens take the record id as a String extra named "id".
		Intent i = new Intent(RuntimeEnvironment.getApplication(), c).putExtra("id", id);
		return Robolectric.buildActivity(c, i).setup().get();
	}

	@Test
	public void mainTabsSwitchPagerAndSecondHandHubOpensLists() throws Exception {
		HouseMainActivity a = Robolectric.buildActivity(HouseMainActivity.class).setup().get();
		ViewPager vp = (ViewPager) a.findViewById(R.id.houseVp);
		// The pager opens on the new-house page, 0, and the second-hand tile moves it to 1 and
		// swaps the indicator views.
		assertEquals(0, vp.getCurrentItem());
		a.findViewById(R.id.secondLayout).performClick();
		assertEquals(1, vp.getCurrentItem());
		assertEquals(View.VISIBLE, a.findViewById(R.id.secondView).getVisibility());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.newView).getVisibility());
		// The second page's views are inflated by the pager after it is selected, so the test
		// waits for them.
		waitUntil(() -> a.findViewById(R.id.saleLayout) != null);
		a.findViewById(R.id.saleLayout).performClick();
		assertEquals(SecondSaleActivity.class.getName(), opens(a));
		a.findViewById(R.id.rentLayout).performClick();
		assertEquals(SecondHireActivity.class.getName(), opens(a));
		a.findViewById(R.id.brokerLayout).performClick();
		assertEquals(SecondBrokerListActivity.class.getName(), opens(a));
		// The new-house tile returns the pager to page 0.
		a.findViewById(R.id.newLayout).performClick();
		assertEquals(0, vp.getCurrentItem());
		assertEquals(View.VISIBLE, a.findViewById(R.id.newView).getVisibility());
	}

	@Test
	public void newHouseListFiltersSearchesAndPages() throws Exception {
		ActivityController<HouseMainActivity> c = Robolectric.buildActivity(HouseMainActivity.class).setup();
		HouseMainActivity a = c.get();
		// The list lives in a pager fragment whose view appears later, then its first page of 10
		// rows loads asynchronously.
		waitUntil(() -> a.findViewById(R.id.houseLv) != null);
		ListView lv = (ListView) a.findViewById(R.id.houseLv);
		waitUntil(() -> rows(lv) == 10);
		// Load more adds 2 rows, for a total of 12.
		loadMore(lv);
		waitUntil(() -> rows(lv) == 12);
		// Region row 1 (兰山区) leaves 4 rows, and price row 2 narrows them to 2.
		pick(a, a.findViewById(R.id.conditionsLayout), 1);
		assertEquals("兰山区", text(a.getWindow().getDecorView(), R.id.regionTv));
		waitUntil(() -> rows(lv) == 4);
		pick(a, a.findViewById(R.id.priceLayout), 2);
		waitUntil(() -> rows(lv) == 2);
		assertEquals("沂河名邸", text(row(lv, 0), R.id.nameTv));
		assertEquals("均价：6800元/㎡", text(row(lv, 0), R.id.priceTv));
		assertEquals("开发商：沂河置业", text(row(lv, 0), R.id.builderTv));
		((EditText) a.findViewById(R.id.searchEt)).setText("书香");
		// Search keeps the region and price filters, and the keyword leaves one row.
		a.findViewById(R.id.searchIv).performClick();
		waitUntil(() -> rows(lv) == 1 && text(row(lv, 0), R.id.nameTv).equals("书香苑"));
		// back to all districts and prices: 3km around the centre (no position sent) and type 普通住宅
		((EditText) a.findViewById(R.id.searchEt)).setText("");
		// Clearing the region alone still leaves the price filter (4 rows), and clearing the price
		// as well returns to the paged first page of 10.
		pick(a, a.findViewById(R.id.conditionsLayout), 0);
		waitUntil(() -> rows(lv) == 4);
		pick(a, a.findViewById(R.id.priceLayout), 0);
		waitUntil(() -> rows(lv) == 10);
		// Distance row 1 leaves 5 rows, and type row 1 narrows them to 3.
		pick(a, a.findViewById(R.id.distanceLayout), 1);
		waitUntil(() -> rows(lv) == 5);
		pick(a, a.findViewById(R.id.typeLayout), 1);
		waitUntil(() -> rows(lv) == 3);
		// a second pick before the first answer: only the latest query's rows show
		pick(a, a.findViewById(R.id.typeLayout), 0);
		pick(a, a.findViewById(R.id.typeLayout), 1);
		waitUntil(() -> rows(lv) == 3);
		// Half a second more gives any late answer to the type-0 query time to arrive, and the
		// count must stay 3.
		idleFor(500);
		assertEquals(3, rows(lv));
		// Position 2 is the second data row. The house is passed whole as a serialized NewHouse
		// extra.
		lv.performItemClick(null, 2, 0);
		Intent detail = next(a);
		assertEquals(NewHouseDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("金雀山府", ((NewHouse) detail.getSerializableExtra("house")).getBuildName());
		// leaving before a search answers (the store is held so the answer comes after)
		((EditText) a.findViewById(R.id.searchEt)).setText("无此楼盘");
		// The store's monitor is held while the search is sent and the screen is destroyed, so the
		// backend's answer can only come after destroy.
		synchronized (backend().store()) {
			a.findViewById(R.id.searchIv).performClick();
			c.pause().stop().destroy();
		}
		// The answer that reaches the destroyed screen still ends in the 暂无房源信息 toast.
		waitUntil(() -> "暂无房源信息".equals(toast()));
	}

	@Test
	public void newHouseRowButtonsLoginFirstThenEnrolAndShare() throws Exception {
		HouseMainActivity a = Robolectric.buildActivity(HouseMainActivity.class).setup().get();
		waitUntil(() -> a.findViewById(R.id.houseLv) != null);
		ListView lv = (ListView) a.findViewById(R.id.houseLv);
		waitUntil(() -> rows(lv) == 10);
		View r = row(lv, 0);
		// Logged out, enrolling toasts, records FROM_WHICH 7 and opens the login screen.
		r.findViewById(R.id.lookHouseBtn).performClick();
		assertEquals("未登录，请先登录！", toast());
		assertEquals(7, AppConfig.FROM_WHICH);
		assertEquals(LoginActivity.class.getName(), opens(a));
		// The call button starts an intent whose data is a tel: URI of the row's sales number.
		r.findViewById(R.id.callTv).performClick();
		assertEquals("tel:0539-8100001", next(a).getDataString());
		// Navigation starts NavActivity with the house position as double extras.
		r.findViewById(R.id.navTv).performClick();
		Intent nav = next(a);
		assertEquals(NavActivity.class.getName(), nav.getComponent().getClassName());
		assertEquals(35.114026, nav.getDoubleExtra("lat", 0), 1e-6);
		r.findViewById(R.id.calcTv).performClick();
		Intent calc = next(a);
		assertEquals(NewsDetailActivity.class.getName(), calc.getComponent().getClassName());
		assertEquals("房贷计算器", calc.getStringExtra("title"));
		// Share is reset so the null check shows a logged-out share sent nothing.
		OnekeyShare.last = null;
		r.findViewById(R.id.shareTv).performClick();
		assertEquals(LoginActivity.class.getName(), opens(a));
		assertNull(OnekeyShare.last);

		// A fresh screen is built after login, and row 1 is the house whose enrolment is stored
		// with matterId 2 and type kanfang.
		login("13800000001", "123456");
		HouseMainActivity b = Robolectric.buildActivity(HouseMainActivity.class).setup().get();
		waitUntil(() -> b.findViewById(R.id.houseLv) != null);
		ListView lv2 = (ListView) b.findViewById(R.id.houseLv);
		waitUntil(() -> rows(lv2) == 10);
		View r2 = row(lv2, 1);
		r2.findViewById(R.id.lookHouseBtn).performClick();
		waitUntil(() -> "报名成功".equals(toast()));
		Store s = backend().store();
		assertEquals("2", Store.get(s.findAll("enrolls", "type", "kanfang").get(0), "matterId"));
		// A second enrolment for the same house is refused with the duplicate toast.
		r2.findViewById(R.id.lookHouseBtn).performClick();
		waitUntil(() -> "您已报名，请勿重复报名".equals(toast()));
		r2.findViewById(R.id.shareTv).performClick();
		assertEquals("滨河花园http://www.portal.example/app/", OnekeyShare.last.getText());
	}

	@Test
	public void newHouseDetailShowsFieldsMarkerAndEnrolsAfterLogin() throws Exception {
		// The detail screen takes a NewHouse built by Gson from the store row with buildId 3.
		NewHouse h = new Gson().fromJson(backend().store().find("newHouses", "buildId", "3"), NewHouse.class);
		Intent in = new Intent(RuntimeEnvironment.getApplication(), NewHouseDetailActivity.class).putExtra("house", h);
		NewHouseDetailActivity a = Robolectric.buildActivity(NewHouseDetailActivity.class, in).setup().get();
		View v = a.getWindow().getDecorView();
		// The labelled fields are filled by an asynchronous load, so the test waits for the price
		// text.
		waitUntil(() -> text(v, R.id.priceTv).length() > 0);
		assertEquals("北城壹号", text(v, R.id.titleTv));
		assertEquals("楼盘价格：11200元/㎡", text(v, R.id.priceTv));
		assertEquals("楼盘地址：临沂市北京路24号", text(v, R.id.addrTv));
		assertEquals("开发商：北城开发", text(v, R.id.builderTv));
		assertEquals("小高层", text(v, R.id.wyTypeTv2));
		assertEquals("0539-8100003", text(v, R.id.saleTelTv2));
		// The house marker is the first map overlay, and the map status is centred on the marker's
		// position.
		BaiduMap map = ((MapView) a.findViewById(R.id.bmapsView)).getMap();
		MarkerOptions m = (MarkerOptions) map.getOverlays().get(0);
		assertEquals(35.141053, m.getPosition().latitude, 1e-6);
		assertEquals(m.getPosition(), map.getMapStatusUpdate().getTarget());

		// The detail screen's calculator is titled 购房计算器, while the row button's is titled 房贷计算器.
		a.findViewById(R.id.calcTv).performClick();
		assertEquals("购房计算器", next(a).getStringExtra("title"));
		a.findViewById(R.id.callTv).performClick();
		assertEquals("tel:0539-8100003", next(a).getDataString());
		a.findViewById(R.id.navTv).performClick();
		assertEquals(118.384880, next(a).getDoubleExtra("lon", 0), 1e-6);
		// Logged out, share records FROM_WHICH 8 and opens login.
		a.findViewById(R.id.shareIv).performClick();
		assertEquals(8, AppConfig.FROM_WHICH);
		assertEquals(LoginActivity.class.getName(), opens(a));
		// FROM_WHICH is set to -1, so the next check proves the enrol button sets 8 by itself.
		AppConfig.FROM_WHICH = -1;
		a.findViewById(R.id.lookHouseBtn).performClick();
		assertEquals("未登录，请先登录！", toast());
		assertEquals(8, AppConfig.FROM_WHICH);
		assertEquals(LoginActivity.class.getName(), opens(a));

		// logging in from here (LoginActivity sets the page's isLogin for code 8) enrols with the new session
		login("13800000001", "123456");
		// The page's static isLogin is set by hand, as the existing comment says login does for
		// code 8. Then the enrolment succeeds for house 3.
		NewHouseDetailActivity.isLogin = true;
		a.findViewById(R.id.lookHouseBtn).performClick();
		waitUntil(() -> "报名成功".equals(toast()));
		assertEquals("3", Store.get(backend().store().findAll("enrolls", "type", "kanfang").get(0), "matterId"));
	}

	@Test
	public void saleListFiltersPagesAndDetailActions() throws Exception {
		SecondSaleActivity a = Robolectric.buildActivity(SecondSaleActivity.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.houseLv);
		waitUntil(() -> rows(lv) == 10);
		// a failed load-more is asked for again at the next pull
		backend().down(true);
		loadMore(lv);
		idleFor(1500);
		backend().down(false);
		loadMore(lv);
		waitUntil(() -> rows(lv) == 12);
		// Region row 1 leaves 3 rows, and total-price row 4 (80-100万) leaves 2.
		pick(a, a.findViewById(R.id.conditionsLayout), 1);
		waitUntil(() -> rows(lv) == 3);
		pick(a, a.findViewById(R.id.totalLayout), 4);
		waitUntil(() -> rows(lv) == 2);
		assertEquals("80-100万", text(a.getWindow().getDecorView(), R.id.totalTv));
		// Acreage row 4 leaves a single house priced 96万.
		pick(a, a.findViewById(R.id.acreageLayout), 4);
		waitUntil(() -> rows(lv) == 1);
		assertEquals("兰山区学区房", text(row(lv, 0), R.id.nameTv));
		assertEquals("96万", text(row(lv, 0), R.id.totalTv));
		// Type row 2 matches nothing. The list must still be in the layout with zero rows, and
		// type row 1 brings the one house back.
		pick(a, a.findViewById(R.id.typeLayout), 2);
		waitUntil(() -> rows(lv) == 0 && a.findViewById(R.id.houseLv) != null);
		pick(a, a.findViewById(R.id.typeLayout), 1);
		waitUntil(() -> rows(lv) == 1);
		// These are two quick picks, and the later wait and idle check that only the latest
		// query's single row remains.
		pick(a, a.findViewById(R.id.typeLayout), 0);
		pick(a, a.findViewById(R.id.typeLayout), 1);
		waitUntil(() -> rows(lv) == 1);
		idleFor(500);
		assertEquals(1, rows(lv));
		// Position 1 is the first data row, and its id extra is 107.
		lv.performItemClick(null, 1, 0);
		assertEquals("107", next(a).getStringExtra("id"));

		SaleDetailActivity d = open(SaleDetailActivity.class, "107");
		View v = d.getWindow().getDecorView();
		waitUntil(() -> text(v, R.id.nameTv).length() > 0);
		assertEquals("联系人：赵先生", text(v, R.id.linkManTv));
		assertEquals("96万", text(v, R.id.totalTv));
		assertEquals("95平米", text(v, R.id.acreageTv));
		assertEquals("兰山区学区房，业主诚心出售。", text(v, R.id.descTv).trim());
		// The detail's matchGv lists 3 items.
		assertEquals(3, ((AdapterView<?>) d.findViewById(R.id.matchGv)).getAdapter().getCount());
		d.findViewById(R.id.callIv).performClick();
		assertEquals("tel:13905390007", next(d).getDataString());
		d.findViewById(R.id.calcIv).performClick();
		assertEquals("房贷计算器", next(d).getStringExtra("title"));
		// Logged out, sale detail share records FROM_WHICH 9. After login, a fresh detail shares
		// the house name followed by the app link.
		d.findViewById(R.id.shareIv).performClick();
		assertEquals(9, AppConfig.FROM_WHICH);
		assertEquals(LoginActivity.class.getName(), opens(d));
		login("13800000001", "123456");
		SaleDetailActivity d2 = open(SaleDetailActivity.class, "107");
		waitUntil(() -> text(d2.getWindow().getDecorView(), R.id.nameTv).length() > 0);
		d2.findViewById(R.id.shareIv).performClick();
		assertEquals("兰山区学区房http://www.portal.example/app/", OnekeyShare.last.getText());
	}

	@Test
	public void rentListFiltersAndDetail() throws Exception {
		// House 211 is moved to district 214 before the list loads, so the region filter below has
		// one house to find.
		backend().store().find("rentHouses", "houseId", "211").addProperty("district", "214");
		SecondHireActivity a = Robolectric.buildActivity(SecondHireActivity.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.houseLv);
		waitUntil(() -> rows(lv) == 10);
		loadMore(lv);
		// Load more adds a single row, for a total of 11. The eighth row shows 面议 in place of a
		// rent.
		waitUntil(() -> rows(lv) == 11);
		assertEquals("面议", text(row(lv, 7), R.id.totalTv));
		pick(a, a.findViewById(R.id.conditionsLayout), 8); // 郯城 (214)
		waitUntil(() -> rows(lv) == 1 && text(row(lv, 0), R.id.nameTv).equals("沂河边大平层"));
		// Region row 0 clears the region, and rent row 2 leaves 2 rows, the first at 800元.
		pick(a, a.findViewById(R.id.conditionsLayout), 0);
		waitUntil(() -> rows(lv) == 10);
		pick(a, a.findViewById(R.id.rentLayout), 2);
		waitUntil(() -> rows(lv) == 2);
		assertEquals("800元", text(row(lv, 0), R.id.totalTv));
		// Acreage row 2 matches none and row 1 brings the 2 back. Region row 3 likewise empties
		// the list, and region row 1 restores it.
		pick(a, a.findViewById(R.id.acreageLayout), 2);
		waitUntil(() -> rows(lv) == 0);
		pick(a, a.findViewById(R.id.acreageLayout), 1);
		waitUntil(() -> rows(lv) == 2);
		pick(a, a.findViewById(R.id.conditionsLayout), 3);
		waitUntil(() -> rows(lv) == 0);
		pick(a, a.findViewById(R.id.conditionsLayout), 1);
		waitUntil(() -> rows(lv) == 2);
		// Position 1, the first data row, is rent 201.
		lv.performItemClick(null, 1, 0);
		assertEquals("201", next(a).getStringExtra("id"));

		HireDetailActivity d = open(HireDetailActivity.class, "201");
		View v = d.getWindow().getDecorView();
		waitUntil(() -> text(v, R.id.nameTv).length() > 0);
		assertEquals("兰山区一室出租", text(v, R.id.nameTv));
		assertEquals("800", text(v, R.id.priceTv));
		assertEquals("手机：13805390001", text(v, R.id.telTv));
		assertEquals(3, ((AdapterView<?>) d.findViewById(R.id.matchGv)).getAdapter().getCount());
		d.findViewById(R.id.callIv).performClick();
		assertEquals("tel:13805390001", next(d).getDataString());
		d.findViewById(R.id.shareIv).performClick();
		// Logged out, rent detail share records FROM_WHICH 16 and toasts.
		assertEquals(16, AppConfig.FROM_WHICH);
		assertEquals("未登录，请先登录！", toast());
	}

	/** Waits for a detail screen's failed load: the loading dialog goes and the user is told. */
	static void loadFails() throws Exception {
		// Each detail screen shows a loading dialog. On failure the dialog must close and the
		// network toast appear.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("网络不可用，请检查网络连接", toast());
		// The toast shadow is reset, so the next screen's check cannot pass on this toast.
		ShadowToast.reset();
	}

	@Test
	public void detailsEndLoadingWhenTheRequestFails() throws Exception {
		// Login comes first, so each failure comes from the backend being down and not from a
		// missing session.
		login("13800000001", "123456");
		NewHouse h = new Gson().fromJson(backend().store().find("newHouses", "buildId", "3"), NewHouse.class);
		backend().down(true);
		Robolectric.buildActivity(NewHouseDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				NewHouseDetailActivity.class).putExtra("house", h)).setup();
		loadFails();
		open(SaleDetailActivity.class, "107");
		loadFails();
		open(BrokerDetailActivity.class, "2");
		loadFails();
		HireDetailActivity d = open(HireDetailActivity.class, "201");
		loadFails();
		OnekeyShare.last = null;
		// A share after a failed load sends nothing.
		d.findViewById(R.id.shareIv).performClick();
		assertNull(OnekeyShare.last);
	}

	@Test
	public void brokersPageAndDetailOpensHouseByKind() throws Exception {
		SecondBrokerListActivity a = Robolectric.buildActivity(SecondBrokerListActivity.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.brokerLv);
		// The broker list grows from 10 to 11 rows with load more. Row 1 shows the house count and
		// the total listings.
		waitUntil(() -> rows(lv) == 10);
		loadMore(lv);
		waitUntil(() -> rows(lv) == 11);
		View r = row(lv, 1);
		assertEquals("李明", text(r, R.id.nameTv));
		assertEquals("4", text(r, R.id.houseCountTv));
		assertEquals("房源量：8", text(r, R.id.totalTv));
		// Position 2 is data row 1, whose id extra is 2.
		lv.performItemClick(null, 2, 0);
		assertEquals("2", next(a).getStringExtra("id"));

		BrokerDetailActivity d = open(BrokerDetailActivity.class, "2");
		ListView houses = (ListView) d.findViewById(R.id.houseLv);
		// Broker 2 has 8 houses. Sale rows come first, then rents from row 4, each marked by its
		// type label.
		waitUntil(() -> rows(houses) == 8);
		View v = d.getWindow().getDecorView();
		assertEquals("我爱我家临沂", text(v, R.id.companyTv));
		assertEquals("4套", text(v, R.id.rentCountTv));
		assertEquals("QQ:80002", text(v, R.id.qqTv));
		assertEquals("[出售]", text(row(houses, 0), R.id.houseTypeTv));
		assertEquals("[出租]", text(row(houses, 4), R.id.houseTypeTv));
		assertEquals("1500元/月", text(row(houses, 4), R.id.totalTv));
		// Position 1 is row 0, sale 102. Position 5 is row 4, the first rent, 202, which opens
		// HireDetailActivity.
		houses.performItemClick(null, 1, 0);
		Intent sale = next(d);
		assertEquals(SaleDetailActivity.class.getName(), sale.getComponent().getClassName());
		assertEquals("102", sale.getStringExtra("id"));
		houses.performItemClick(null, 5, 0);
		Intent rent = next(d);
		assertEquals(HireDetailActivity.class.getName(), rent.getComponent().getClassName());
		assertEquals("202", rent.getStringExtra("id"));
		d.findViewById(R.id.callIv).performClick();
		assertEquals("tel:13705390002", next(d).getDataString());

		// An unknown broker id toasts 经纪人不存在, and its call button toasts that there is no phone
		// number rather than dialling.
		BrokerDetailActivity none = open(BrokerDetailActivity.class, "99");
		waitUntil(() -> "经纪人不存在".equals(toast()));
		none.findViewById(R.id.callIv).performClick();
		assertEquals("暂无电话信息", toast());
	}
}
