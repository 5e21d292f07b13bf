/*
 * Tests for the flea-market list, for publishing a post with one picked picture, and for the
 * logged-in user's own-post list with delete. Shared list, row, toast and intent helpers come from
 * RecruitTest. Each test loads a screen, waits for the backend's rows and checks text, started
 * intents and the backend store.
 */
package com.ixtabex.inforport.recruit;

import static com.ixtabex.inforport.recruit.RecruitTest.loadMore;
import static com.ixtabex.inforport.recruit.RecruitTest.next;
import static com.ixtabex.inforport.recruit.RecruitTest.row;
import static com.ixtabex.inforport.recruit.RecruitTest.rows;
import static com.ixtabex.inforport.recruit.RecruitTest.text;
import static com.ixtabex.inforport.recruit.RecruitTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.kymjs.kjframe.widget.KJListView;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;

import com.ixtabex.inforport.AppConfig;
import com.ixtabex.inforport.AppTestCase;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.common.activity.LoginActivity;
import com.ixtabex.inforport.secondhand.activity.MyPublishActivity;
import com.ixtabex.inforport.secondhand.activity.SecondHandActivity;
import com.ixtabex.inforport.secondhand.activity.WriteMessageActivity;

/** The flea market. Seed: 12 posts, 4 of them by user 1 (张伟). */
public class FleaTest extends AppTestCase {

	/**
	 * Each flea row holds a nested GridView of its pictures; this counts that grid's adapter
	 * entries for data row i.
	 */
	static int images(KJListView lv, int i) {
		return ((GridView) row(lv, i).findViewById(R.id.gv_image)).getAdapter().getCount();
	}

	@Test
	public void fleaListPagesCallsAndPublishesWithAPicture() throws Exception {
		SecondHandActivity a = Robolectric.buildActivity(SecondHandActivity.class).setup().get();
		KJListView lv = a.findViewById(R.id.flea_list);
		waitUntil(() -> rows(lv) == 10);
		loadMore(lv);
		// The seeded posts fill a 10-row first page and a 2-row second page.
		waitUntil(() -> rows(lv) == 12);
		assertEquals("九成新自行车转让", text(row(lv, 0), R.id.content_tv));
		assertEquals(2, images(lv, 2));
		// A row's call button dials the poster's phone.
		row(lv, 0).findViewById(R.id.call).performClick();
		assertEquals("tel:13800000001", next(a).getDataString());
		a.findViewById(R.id.write_lt).performClick();
		assertEquals("未登录，请先登录！", toast());
		// Before starting login, the write button records FROM_FLEA in AppConfig.FROM_WHICH,
		// naming the screen that asked for login.
		assertEquals(AppConfig.FROM_FLEA, AppConfig.FROM_WHICH);
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());

		login("13800000001", "123456");
		// A fresh list screen is built after logging in, so the write button sees the logged-in
		// user.
		a = Robolectric.buildActivity(SecondHandActivity.class).setup().get();
		a.findViewById(R.id.write_lt).performClick();
		// The write screen is started for a result; its IntentForResult is kept so the result can
		// be sent back to the list later.
		IntentForResult write = shadowOf(a).getNextStartedActivityForResult();
		WriteMessageActivity w = Robolectric.buildActivity(WriteMessageActivity.class, write.intent).setup().get();
		// The contact field starts filled with the logged-in user's phone.
		assertEquals("13800000001", ((EditText) w.findViewById(R.id.ed_contact)).getText().toString());
		w.findViewById(R.id.write_sure).performClick();
		// Publishing with empty content is rejected with a toast.
		assertEquals("请输入要发布的内容", toast());
		((EditText) w.findViewById(R.id.ed_content)).setText("出售九成新洗衣机");

		GridView grid = w.findViewById(R.id.noScrollgridview);
		// The image grid starts with only the add cell at position 0; clicking it opens the
		// photo-source popup.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0); // the add cell
		RecruitTest.popup().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
		Intent pickIntent = shadowOf(w).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pickIntent.getAction());
		// A real 8×8 PNG is written to the cache directory so the write screen can decode the
		// picked file from its file URI.
		File photo = new File(w.getCacheDir(), "photo.png");
		try (OutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(w).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// After the pick the grid holds the picture plus the add cell: 2 entries.
		assertEquals(2, grid.getAdapter().getCount());
		w.findViewById(R.id.write_sure).performClick();
		// A successful publish finishes the write screen with RESULT_OK.
		waitUntil(() -> w.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(w).getResultCode());

		// Sending that result back to the list makes it reload, and the new post appears first
		// with 1 picture and the poster's phone.
		shadowOf(a).receiveResult(write.intent, Activity.RESULT_OK, null);
		KJListView lv2 = a.findViewById(R.id.flea_list);
		waitUntil(() -> rows(lv2) == 10 && text(row(lv2, 0), R.id.content_tv).equals("出售九成新洗衣机"));
		assertEquals(1, images(lv2, 0));
		assertEquals("联系电话:13800000001", text(row(lv2, 0), R.id.phone_number_tv));
	}

	@Test
	public void myPostsListOnlyMineAndDeleteAfterConfirm() throws Exception {
		login("13800000001", "123456");
		MyPublishActivity a = Robolectric.buildActivity(MyPublishActivity.class).setup().get();
		KJListView lv = a.findViewById(R.id.flea_list);
		// Only the logged-in user's 4 posts are listed.
		waitUntil(() -> rows(lv) == 4);
		assertEquals("我的发布", text(a.getWindow().getDecorView(), R.id.title_tv));
		assertEquals("九成新自行车转让", text(row(lv, 0), R.id.content_tv));
		// The long-click listener is called directly with position 1 together with data row 0's
		// view.
		lv.getOnItemLongClickListener().onItemLongClick(lv, row(lv, 0), 1, 0);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("确定要删除跳蚤信息吗？", text(d.getWindow().getDecorView(), R.id.message));
		// button1 is the dialog's confirm button; the post is deleted from the store only after
		// this click.
		d.findViewById(R.id.button1).performClick();
		waitUntil(() -> rows(lv) == 3);
		assertEquals("删除成功", toast());
		// The deleted post is fleaId 12, the one that was first in this list.
		assertNull(backend().store().find("fleas", "fleaId", "12"));

		SecondHandActivity all = Robolectric.buildActivity(SecondHandActivity.class).setup().get();
		KJListView lv2 = all.findViewById(R.id.flea_list);
		waitUntil(() -> rows(lv2) == 10);
		// On the full list, the next post now comes first.
		assertEquals("闲置电饭煲出售", text(row(lv2, 0), R.id.content_tv));
	}
}
