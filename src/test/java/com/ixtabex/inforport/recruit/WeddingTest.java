/*
 * Tests for the wedding list's type filter and paging, and for enrolling from a wedding detail
 * screen once logged in, using RecruitTest's helpers. Each test waits for async loads before
 * checking text, started intents and toasts.
 */
package com.ixtabex.inforport.recruit;

import static com.ixtabex.inforport.recruit.RecruitTest.loadMore;
import static com.ixtabex.inforport.recruit.RecruitTest.next;
import static com.ixtabex.inforport.recruit.RecruitTest.pick;
import static com.ixtabex.inforport.recruit.RecruitTest.row;
import static com.ixtabex.inforport.recruit.RecruitTest.rows;
import static com.ixtabex.inforport.recruit.RecruitTest.text;
import static com.ixtabex.inforport.recruit.RecruitTest.toast;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.kymjs.kjframe.widget.KJListView;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.view.View;

import com.ixtabex.inforport.AppConfig;
import com.ixtabex.inforport.AppTestCase;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.common.activity.LoginActivity;
import com.ixtabex.inforport.my.activity.MyActivity;
import com.ixtabex.inforport.wedding.activity.WeddingActivity;
import com.ixtabex.inforport.wedding.activity.WeddingDetailsActivity;

/** The wedding list and enrolling. Seed: 12 wedding services of 5 types. */
public class WeddingTest extends AppTestCase {

	@Test
	public void weddingListFiltersByTypePagesAndOpensDetail() throws Exception {
		WeddingActivity a = Robolectric.buildActivity(WeddingActivity.class).setup().get();
		KJListView lv = a.findViewById(R.id.wedding_list);
		waitUntil(() -> rows(lv) == 10);
		loadMore(lv);
		// The 12 seeded services load as a 10-row page and then a 2-row page.
		waitUntil(() -> rows(lv) == 12);
		pick(a, R.id.pop, R.id.gr_wedding, 2); // 婚庆策划
		// Grid item 2 of the type popup keeps the 3 services of that type and puts the type's name
		// on the tab.
		waitUntil(() -> rows(lv) == 3);
		assertEquals("婚庆策划", text(a.getWindow().getDecorView(), R.id.pop));
		assertEquals("浪漫婚礼策划", text(row(lv, 0), R.id.wd_title));
		lv.performItemClick(row(lv, 0), 1, 0);
		// The list click passes position 1 for data row 0, and the detail intent carries that
		// service's id as the string "3".
		assertEquals("3", next(a).getStringExtra("id"));
	}

	@Test
	public void weddingDetailEnrolsAfterLogin() throws Exception {
		// The intent has no component; buildActivity targets the activity class itself.
		Intent i = new Intent().putExtra("id", "3");
		WeddingDetailsActivity a = Robolectric.buildActivity(WeddingDetailsActivity.class, i).setup().get();
		View v = a.getWindow().getDecorView();
		waitUntil(() -> text(v, R.id.wd_title).equals("浪漫婚礼策划"));
		assertEquals("￥3999", text(v, R.id.wd_money));
		assertEquals("金玉良缘婚庆", text(v, R.id.we_merchant));
		a.findViewById(R.id.bt_sign_up).performClick();
		// Enrolling while logged out records FROM_WEDDING_DETAIL as the login origin and starts
		// login.
		assertEquals(AppConfig.FROM_WEDDING_DETAIL, AppConfig.FROM_WHICH);
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());

		login("13800000001", "123456");
		WeddingDetailsActivity.isLogin = true; // as LoginActivity does for FROM_WEDDING_DETAIL
		a.findViewById(R.id.bt_sign_up).performClick();
		waitUntil(() -> "报名成功".equals(toast()));
		// A second enrolment by the same user is refused.
		a.findViewById(R.id.bt_sign_up).performClick();
		waitUntil(() -> "您已报名，请勿重复报名".equals(toast()));
		KJListView mine = Robolectric.buildActivity(MyActivity.class).setup().get().findViewById(R.id.task_listview);
		// The enrolment then shows in the My screen's task list.
		waitUntil(() -> rows(mine) == 1);
		assertEquals("浪漫婚礼策划", text(row(mine, 0), R.id.nameTv));
	}
}
