package com.ixtabex.inforport.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.kymjs.kjframe.widget.KJListView;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cn.sharesdk.onekeyshare.OnekeyShare;
import com.google.gson.JsonObject;
import com.ixtabex.inforport.AppConfig;
import com.ixtabex.inforport.AppTestCase;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.common.activity.LoginActivity;
import com.ixtabex.inforport.house.activity.NavActivity;
import com.ixtabex.inforport.my.activity.InterviewActivity;
import com.ixtabex.inforport.my.activity.MyJobActivity;
import com.ixtabex.inforport.my.activity.MyJobCollectionActivity;
import com.ixtabex.inforport.my.activity.MyResumeActivity;
import com.ixtabex.inforport.recruitment.activity.JobDetailActivity;
import com.ixtabex.inforport.recruitment.activity.JobSearchActivity;
import com.ixtabex.inforport.recruitment.activity.ResumeDetialActivity;
import com.ixtabex.inforport.recruitment.activity.ResumeSearchActivity;
import com.ixtabex.inforport.recruitment.activity.VipActivity;
import com.ixtabex.inforport.server.Store;

/** Issue 10: jobs and resumes. Seed: 12 jobs, 11 resumes; user 1 job seeker, user 2 employer. */
public class RecruitTest extends AppTestCase {
	static final String SEEKER = "13800000001", EMPLOYER = "13800000002";

	/** Rows of a list without its headers and footers. */
	static int rows(ListView lv) {
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** A fresh view of data row i (bound with its listeners). */
	static View row(ListView lv, int i) {
		return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static void loadMore(ListView lv) {
		int p = lv.getCount() - 1;
		lv.performItemClick(lv.getAdapter().getView(p, null, lv), p, 0);
	}

	static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Opens the popup of a filter tab and picks item i of its list or grid. */
	static void pick(Activity a, int tab, int listId, int i) throws Exception {
		PopupWindow old = popup();
		a.findViewById(tab).performClick();
		waitUntil(() -> popup() != old && popup().isShowing());
		AbsListView lv = (AbsListView) popup().getContentView().findViewById(listId);
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	static boolean has(String table, String field, String value) {
		return backend().store().find(table, field, value) != null;
	}

	static String favs(String user) {
		String s = "";
		for (JsonObject f : backend().store().findAll("favorites", "user", user)) {
			s += Store.get(f, "kind") + Store.get(f, "matterId") + " ";
		}
		return s.trim();
	}

	@Test
	public void jobSearchFiltersPagesCollectsAndApplies() throws Exception {
		ActivityController<JobSearchActivity> c = Robolectric.buildActivity(JobSearchActivity.class).setup();
		JobSearchActivity a = c.get();
		KJListView lv = a.findViewById(R.id.jobLv);
		waitUntil(() -> rows(lv) == 10);
		loadMore(lv);
		waitUntil(() -> rows(lv) == 12);

		((EditText) a.findViewById(R.id.searchEt)).setText("工程师");
		a.findViewById(R.id.searchIv).performClick();
		waitUntil(() -> rows(lv) == 2);
		((EditText) a.findViewById(R.id.searchEt)).setText("");
		pick(a, R.id.salaryLayout, R.id.regionLv, 3); // 2000-3000元
		waitUntil(() -> rows(lv) == 6);
		pick(a, R.id.publishTimeLayout, R.id.regionLv, 1); // 3天内
		waitUntil(() -> rows(lv) == 4);
		pick(a, R.id.districtLayout, R.id.regionLv, 3); // 河东区
		waitUntil(() -> rows(lv) == 2);
		pick(a, R.id.typeLayout, R.id.regionGv, 2); // 财务
		waitUntil(() -> rows(lv) == 1);
		assertEquals("财务", text(a.getWindow().getDecorView(), R.id.typeTv));
		assertEquals("出纳", text(row(lv, 0), R.id.jobNameTv));

		// logged out: collect and apply ask to log in
		row(lv, 0).findViewById(R.id.collectionCb).performClick();
		assertEquals("未登录，请先登录！", toast());
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
		assertEquals(19, AppConfig.FROM_WHICH);
		a.findViewById(R.id.applyForBtn).performClick();
		assertEquals("您没有选中任何职位", toast());

		login(SEEKER, "123456");
		c.pause().resume();
		row(lv, 0).findViewById(R.id.collectionCb).performClick();
		waitUntil(() -> "收藏成功".equals(toast()));
		assertEquals("job2 job8", favs("1"));
		((CheckBox) row(lv, 0).findViewById(R.id.selectedCb)).setChecked(true);
		a.findViewById(R.id.applyForBtn).performClick();
		waitUntil(() -> "申请成功".equals(toast()));
		assertTrue(has("applications", "jobId", "8"));
	}
}
