/*
 * Robolectric tests for job search and job detail, resume search and resume detail, VIP payment
 * and the My Job screens for a job seeker and an employer, run against the seeded backend. The
 * static helpers here are also used by FleaTest and WeddingTest. rows, row and text read data rows
 * through the list's adapter. pick opens a filter popup and clicks one of its items. toast and
 * next read what the screen last showed or started, and has and favs query the backend store. Most
 * steps trigger an async load, then poll with waitUntil before asserting.
 */
package com.ixtabex.inforport.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.kymjs.kjframe.widget.KJListView;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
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

/** Jobs and resumes. Seed: 12 jobs, 11 resumes; user 1 job seeker, user 2 employer. */
public class RecruitTest extends AppTestCase {
	/**
	 * Phone numbers of the seeded job seeker and employer; their passwords are passed at each
	 * login call.
	 */
	static final String SEEKER = "13800000001", EMPLOYER = "13800000002";

	/** Rows of a list without its headers and footers. */
	static int rows(ListView lv) {
		// Gives 0 before the list has an adapter; header and footer views are subtracted, so 10
		// loaded rows read as 10 whatever refresh or load-more views the list carries.
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** A fresh view of data row i (bound with its listeners). */
	static View row(ListView lv, int i) {
		// The view is built anew with no convertView, so it is not the view on screen; clicks on
		// it still reach the adapter's bound listeners.
		return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
	}

	/**
	 * Fails with a cast or null-pointer exception if id is missing from v or is not a TextView.
	 */
	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static void loadMore(ListView lv) {
		// The last adapter position is taken as the load-more footer; clicking it with a freshly
		// built view asks for the next page.
		int p = lv.getCount() - 1;
		lv.performItemClick(lv.getAdapter().getView(p, null, lv), p, 0);
	}

	static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Opens the popup of a filter tab and picks item i of its list or grid. */
	static void pick(Activity a, int tab, int listId, int i) throws Exception {
		// The old popup is remembered so the wait can tell when the tab's own popup has been
		// created and shown, instead of seeing a popup left from an earlier tab.
		PopupWindow old = popup();
		a.findViewById(tab).performClick();
		waitUntil(() -> popup() != old && popup().isShowing());
		AbsListView lv = (AbsListView) popup().getContentView().findViewById(listId);
		// The position i is passed as the item id as well.
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
	}

	static String toast() {
		// Text of the latest toast, or null when none has been shown since the last reset.
		return ShadowToast.getTextOfLatestToast();
	}

	static Intent next(Activity a) {
		// Robolectric hands out started activities one at a time, so each call takes the next one
		// off the queue, and a second call does not return the same intent.
		return shadowOf(a).getNextStartedActivity();
	}

	static boolean has(String table, String field, String value) {
		return backend().store().find(table, field, value) != null;
	}

	/**
	 * Joins kind and matterId of each of the user's favorites, for example "job2 job8", in the
	 * order the store returns them; no favorites gives "".
	 */
	static String favs(String user) {
		String s = "";
		for (JsonObject f : backend().store().findAll("favorites", "user", user)) {
			s += Store.get(f, "kind") + Store.get(f, "matterId") + " ";
		}
		return s.trim();
	}

	@Test
	public void jobSearchFiltersPagesCollectsAndApplies() throws Exception {
		// The controller is kept so the screen can be paused and resumed after logging in.
		ActivityController<JobSearchActivity> c = Robolectric.buildActivity(JobSearchActivity.class).setup();
		JobSearchActivity a = c.get();
		KJListView lv = a.findViewById(R.id.jobLv);
		waitUntil(() -> rows(lv) == 10);
		loadMore(lv);
		waitUntil(() -> rows(lv) == 12);

		((EditText) a.findViewById(R.id.searchEt)).setText("工程师");
		a.findViewById(R.id.searchIv).performClick();
		// The keyword matches 2 jobs. Clearing it afterwards lets the filters below run over all
		// jobs, and each filter narrows the previous one: 6, then 4, 2 and 1.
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
		// The collect box on a list row records 19 as the login origin.
		assertEquals(19, AppConfig.FROM_WHICH);
		a.findViewById(R.id.applyForBtn).performClick();
		// Apply is refused before any login check when no job is selected.
		assertEquals("您没有选中任何职位", toast());

		login(SEEKER, "123456");
		// A pause and resume lets the screen read the new login state.
		c.pause().resume();
		row(lv, 0).findViewById(R.id.collectionCb).performClick();
		waitUntil(() -> "收藏成功".equals(toast()));
		// job2 was already in the seeker's seeded favorites; job8 is the one just collected.
		assertEquals("job2 job8", favs("1"));
		((CheckBox) row(lv, 0).findViewById(R.id.selectedCb)).setChecked(true);
		a.findViewById(R.id.applyForBtn).performClick();
		waitUntil(() -> "申请成功".equals(toast()));
		// Applying stores an application for job 8, the one ticked in the list.
		assertTrue(has("applications", "jobId", "8"));
	}

	/**
	 * Every extra is passed as a String, jobId "1" included.
	 */
	static ActivityController<JobDetailActivity> jobDetail() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), JobDetailActivity.class);
		i.putExtra("jobId", "1").putExtra("companyId", "1").putExtra("district", "兰山区").putExtra("jobname", "销售代表");
		return Robolectric.buildActivity(JobDetailActivity.class, i).setup();
	}

	@Test
	public void jobDetailTabsFieldsCompanyAndLoginFirst() throws Exception {
		JobDetailActivity a = jobDetail().get();
		View v = a.getWindow().getDecorView();
		// Job fields and the company memo come from separate loads, so the wait covers both.
		waitUntil(() -> text(v, R.id.jobNameTv).equals("销售代表") && text(v, R.id.companyMemoTv).length() > 0);
		assertEquals("兰山区", text(v, R.id.districtTv));
		assertEquals("2000-3000元", text(v, R.id.salaryTv));
		assertEquals("大专", text(v, R.id.educationTv));
		assertEquals("负责销售代表相关工作。", text(v, R.id.jobDescTv).trim());
		assertEquals("临沂市兰山区通达路88号", text(v, R.id.addrTv));

		ViewPager vp = a.findViewById(R.id.detailVp);
		// The company tab moves the pager to page 1; setting the page back to 0 below moves the
		// selection back to the job tab.
		a.findViewById(R.id.companyLayout).performClick();
		assertEquals(1, vp.getCurrentItem());
		assertTrue(a.findViewById(R.id.companyTv).isSelected());
		vp.setCurrentItem(0);
		assertTrue(a.findViewById(R.id.jobTv).isSelected() && !a.findViewById(R.id.companyTv).isSelected());

		a.findViewById(R.id.websiteTv).performClick();
		// The website link opens as an ACTION_VIEW intent with an http URL.
		Intent web = next(a);
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.lyshangmao.example", web.getDataString());
		a.findViewById(R.id.navIv).performClick();
		Intent nav = next(a);
		assertEquals(NavActivity.class.getName(), nav.getComponent().getClassName());
		assertEquals(35.0653, nav.getDoubleExtra("lat", 0), 1e-6);
		assertEquals(118.3563, nav.getDoubleExtra("lon", 0), 1e-6);

		// logged out: share, collect and apply ask to log in; the box stays unchecked
		a.findViewById(R.id.shareIv).performClick();
		// Share while logged out records 5 as the login origin; apply below records 23.
		assertEquals(5, AppConfig.FROM_WHICH);
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
		CheckBox cb = a.findViewById(R.id.collectionCb);
		cb.performClick();
		assertEquals("未登录，请先登录！", toast());
		assertFalse(cb.isChecked());
		a.findViewById(R.id.applyForBtn).performClick();
		assertEquals(23, AppConfig.FROM_WHICH);

		login(SEEKER, "123456");
		// A fresh detail screen is built so it starts with the login state.
		a = jobDetail().get();
		CheckBox cb2 = a.findViewById(R.id.collectionCb);
		View v2 = a.getWindow().getDecorView();
		waitUntil(() -> text(v2, R.id.jobNameTv).length() > 0);
		cb2.performClick();
		waitUntil(() -> "收藏成功".equals(toast()));
		assertEquals("job2 job1", favs("1"));
		a.findViewById(R.id.applyForBtn).performClick();
		// The seeker has already applied to job 1, so applying again is refused.
		waitUntil(() -> "您已申请过所选职位".equals(toast()));
		a.findViewById(R.id.shareIv).performClick();
		// The share text is the job name followed by the share link.
		assertEquals("销售代表http://www.jobshare.example/app/", OnekeyShare.last.getText());
	}

	@Test
	public void jobDetailSigningInElsewhereAndFailures() throws Exception {
		backend().store().find("companies", "companyId", "1").addProperty("website", "www.lyshangmao.example");
		// The website is stored without a scheme. With checkActivities on, Robolectric throws when
		// no activity can handle an intent, so the screen must catch that and show "无法打开该网址".
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ActivityController<JobDetailActivity> c = jobDetail();
		JobDetailActivity a = c.get();
		View v = a.getWindow().getDecorView();
		waitUntil(() -> text(v, R.id.jobNameTv).equals("销售代表") && text(v, R.id.companyMemoTv).length() > 0);
		a.findViewById(R.id.websiteTv).performClick();
		assertEquals("无法打开该网址", toast());

		login(SEEKER, "123456"); // not through this screen's login
		c.pause().resume();
		// Cleared so the assertion can only pass on a share made after this login.
		OnekeyShare.last = null;
		a.findViewById(R.id.shareIv).performClick();
		assertEquals("销售代表http://www.jobshare.example/app/", OnekeyShare.last.getText());
		CheckBox cb = a.findViewById(R.id.collectionCb);
		cb.performClick();
		waitUntil(() -> "收藏成功".equals(toast()));

		backend().down(true);
		// With the backend down, unchecking fails; the toast appears and the box stays checked.
		cb.performClick();
		waitUntil(() -> "网络不可用，请检查网络连接".equals(toast()));
		assertTrue(cb.isChecked());
		// The toast is reset so the next wait cannot pass on the earlier network toast.
		ShadowToast.reset();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ResumeDetialActivity.class).putExtra("resumeId", "1");
		Robolectric.buildActivity(ResumeDetialActivity.class, i).setup();
		waitUntil(() -> "网络不可用，请检查网络连接".equals(toast()));
		// The failed resume load must also dismiss its loading dialog.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	static ResumeDetialActivity resumeDetail(String id) throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ResumeDetialActivity.class).putExtra("resumeId", id);
		ResumeDetialActivity a = Robolectric.buildActivity(ResumeDetialActivity.class, i).setup().get();
		// The name label alone, "姓名：", is 3 characters long, so more than 3 means the resume's
		// data has filled in.
		waitUntil(() -> text(a.getWindow().getDecorView(), R.id.resName).length() > 3);
		return a;
	}

	@Test
	public void resumeSearchCollectsAndOpensDetailWithFoldingSections() throws Exception {
		login(EMPLOYER, "654321");
		ResumeSearchActivity a = Robolectric.buildActivity(ResumeSearchActivity.class).setup().get();
		KJListView lv = a.findViewById(R.id.jobLv);
		assertEquals("简历搜索", text(a.getWindow().getDecorView(), R.id.title));
		// The resume search screen hides the bottom bar that job search uses for applying.
		assertEquals(View.GONE, a.findViewById(R.id.bottom_lt).getVisibility());
		waitUntil(() -> rows(lv) == 10);
		loadMore(lv);
		// 11 resumes fill one 10-row page plus 1 more.
		waitUntil(() -> rows(lv) == 11);
		pick(a, R.id.districtLayout, R.id.regionLv, 3); // 河东区
		waitUntil(() -> rows(lv) == 4);
		((EditText) a.findViewById(R.id.searchEt)).setText("李");
		a.findViewById(R.id.searchIv).performClick();
		waitUntil(() -> rows(lv) == 1);
		assertEquals("李强", text(row(lv, 0), R.id.jobNameTv));
		row(lv, 0).findViewById(R.id.collectionCb).performClick();
		waitUntil(() -> "收藏成功".equals(toast()));
		// resume1 was already an employer favorite; resume2 is the one just collected.
		assertEquals("resume1 resume2", favs("2"));
		row(lv, 0).performClick();
		assertEquals("2", next(a).getStringExtra("resumeId"));

		ResumeDetialActivity d = resumeDetail("2");
		View v = d.getWindow().getDecorView();
		assertEquals("姓名：李强", text(v, R.id.resName));
		assertEquals("工作经验：3-5年", text(v, R.id.workexp));
		// Without VIP the contact is masked.
		assertEquals("******联系方式需要购买VIP才能查看~", text(v, R.id.telno));
		assertEquals(2, rows((ListView) d.findViewById(R.id.work_Lv)));
		// Each pair is a section header and its body; a click shows the body and a second click
		// hides it.
		for (int[] s : new int[][] { { R.id.intention_lt, R.id.intention_lt2 }, { R.id.skill_lt, R.id.skill_lt2 },
				{ R.id.education_lt, R.id.education_lt2 }, { R.id.work_lt, R.id.work_lt2 } }) {
			d.findViewById(s[0]).performClick();
			waitUntil(() -> d.findViewById(s[1]).getVisibility() == View.VISIBLE);
			d.findViewById(s[0]).performClick();
			waitUntil(() -> d.findViewById(s[1]).getVisibility() == View.GONE);
		}
		d.findViewById(R.id.vip_tn).performClick();
		assertEquals(VipActivity.class.getName(), next(d).getComponent().getClassName());
	}

	@Test
	public void vipListsTypesAndPayingAnswersUnpaid() throws Exception {
		login(EMPLOYER, "654321");
		VipActivity a = Robolectric.buildActivity(VipActivity.class).setup().get();
		ListView lv = a.findViewById(R.id.common_listview);
		// Three VIP types are listed.
		waitUntil(() -> rows(lv) == 3);
		a.findViewById(R.id.pay_btn).performClick();
		assertEquals("您没有选择vip类型", toast());
		((CheckBox) row(lv, 1).findViewById(R.id.selectedCb)).setChecked(true);
		a.findViewById(R.id.pay_btn).performClick();
		// An unpaid order leaves the screen open, and contacts stay masked.
		waitUntil(() -> "未支付".equals(toast()));
		assertFalse(a.isFinishing());
		assertEquals("****", text(resumeDetail("1").getWindow().getDecorView(), R.id.telno).substring(0, 4));

		// With the order recorded as paid, the next pay click finishes the screen and resume
		// contacts become visible.
		backend().store().markPaid("vip:2"); // the test's own payment
		a.findViewById(R.id.pay_btn).performClick();
		waitUntil(() -> a.isFinishing());
		assertEquals("联系方式：13900000001", text(resumeDetail("1").getWindow().getDecorView(), R.id.telno));
	}

	/**
	 * Clicks id on from, checks that the started intent targets cls, and builds and sets up that
	 * activity from it.
	 */
	static <T extends Activity> T open(Activity from, int id, Class<T> cls) {
		from.findViewById(id).performClick();
		Intent i = next(from);
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	@Test
	public void myJobCentreForJobSeeker() throws Exception {
		login(SEEKER, "123456");
		MyJobActivity m = Robolectric.buildActivity(MyJobActivity.class).setup().get();
		// For a job seeker, the favorite_job view shows the favorite_job string; for an employer
		// it shows favorite_resume.
		assertEquals(m.getString(R.string.favorite_job), text(m.getWindow().getDecorView(), R.id.favorite_job));
		ListView inv = open(m, R.id.my_interview_lt, InterviewActivity.class).findViewById(R.id.common_listview);
		waitUntil(() -> rows(inv) == 2);

		// The seeker's collection holds one job, which is applied to from here and then
		// uncollected and collected again.
		MyJobCollectionActivity c = open(m, R.id.my_collection, MyJobCollectionActivity.class);
		ListView lv = c.findViewById(R.id.common_listview);
		waitUntil(() -> rows(lv) == 1);
		assertEquals("Java工程师", text(row(lv, 0), R.id.job_tv));
		((CheckBox) row(lv, 0).findViewById(R.id.my_selectedCb)).setChecked(true);
		c.findViewById(R.id.apply_btn).performClick();
		waitUntil(() -> "申请成功".equals(toast()));
		assertTrue(has("applications", "jobId", "2"));
		row(lv, 0).findViewById(R.id.collectionCb).performClick();
		waitUntil(() -> "已取消收藏".equals(toast()));
		// After uncollecting, the seeker has no favorites left.
		assertEquals("", favs("1"));
		row(lv, 0).findViewById(R.id.collectionCb).performClick(); // collect again: action "1"
		waitUntil(() -> "收藏成功".equals(toast()));
		assertEquals("job2", favs("1"));
	}

	@Test
	public void myJobCentreForEmployer() throws Exception {
		login(EMPLOYER, "654321");
		MyJobActivity m = Robolectric.buildActivity(MyJobActivity.class).setup().get();
		assertEquals(m.getString(R.string.favorite_resume), text(m.getWindow().getDecorView(), R.id.favorite_job));
		// the employer's list: applications to its jobs (张伟 applied to 销售代表)
		ListView inv = open(m, R.id.my_interview_lt, InterviewActivity.class).findViewById(R.id.common_listview);
		// The employer's interview list shows the one application made to its jobs.
		waitUntil(() -> rows(inv) == 1);

		MyResumeActivity r = open(m, R.id.my_collection, MyResumeActivity.class);
		ListView lv = r.findViewById(R.id.common_listview);
		waitUntil(() -> rows(lv) == 1);
		assertEquals("王芳", text(row(lv, 0), R.id.jobNameTv));
		row(lv, 0).performClick();
		// Clicking a collected resume opens it by its string resumeId.
		assertEquals("1", next(r).getStringExtra("resumeId"));
	}
}
