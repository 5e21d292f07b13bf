/*
 * Robolectric tests of account flows against a test backend reached through backend(), with app
 * preferences through prefs(). They cover login checks and success, registration with a texted
 * code, password reset, the Mine tab's rows and logout, an expired session, and profile editing.
 * Each test drives real activities by typing into EditTexts and clicking, then waits for
 * asynchronous answers with waitUntil or waitForToast before checking field errors, toasts, stored
 * preferences and the backend store. backend().down(true) makes the backend unreachable so the
 * no-network paths can be exercised. The tests rely on a seeded user 13800000001 with password
 * 123456.
 */
package com.ixtabex.inforport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtabex.inforport.common.activity.LoginActivity;
import com.ixtabex.inforport.common.activity.MainActivity;
import com.ixtabex.inforport.common.activity.RegisteredActivity;
import com.ixtabex.inforport.integral.activity.IntegralActivity;
import com.ixtabex.inforport.my.activity.MyActivity;
import com.ixtabex.inforport.my.activity.MyJobActivity;
import com.ixtabex.inforport.my.activity.MyReservationActivity;
import com.ixtabex.inforport.my.activity.MyTaskActivity;
import com.ixtabex.inforport.my.activity.OrdersActivity;
import com.ixtabex.inforport.my.activity.PersonalInforActivity;
import com.ixtabex.inforport.my.activity.ResetPasswrdActivity;
import com.ixtabex.inforport.my.activity.ResetPersonInfoActivity;
import com.ixtabex.inforport.secondhand.activity.MyPublishActivity;
import com.ixtabex.inforport.server.Store;
import com.ixtabex.inforport.service.activity.ServiceActivity;
import com.zxing.android.CaptureActivity;

public class AccountTest extends AppTestCase {

	@Test
	public void login() throws Exception {
		// With an empty username, the form error is set at once on click, so no wait is needed.
		LoginActivity a = loginScreen("", "123456");
		assertEquals("用户名/手机号不能为空！", error(a, R.id.login_username));
		type(a, R.id.login_username, "13800000001");
		type(a, R.id.login_password, "");
		a.findViewById(R.id.login_btn).performClick();
		assertEquals("密码不能为空", error(a, R.id.login_password));
		type(a, R.id.login_password, "abc");
		a.findViewById(R.id.login_btn).performClick();
		// "abc" is shorter than the 6-character minimum.
		assertEquals("密码为6-20位", error(a, R.id.login_password));
		type(a, R.id.login_password, "654321");
		a.findViewById(R.id.login_btn).performClick();
		// A wrong password is checked by the backend, so its answer is awaited as a toast.
		waitForToast("密码错误,请重新登录");

		// isLogin is cleared so the final assertion proves that this login set it; with FROM_WHICH
		// at 25, the test expects the screen to finish with RESULT_OK.
		MainActivity.isLogin = false;
		AppConfig.FROM_WHICH = 25;
		type(a, R.id.login_password, "123456");
		a.findViewById(R.id.login_btn).performClick();
		waitUntil(a::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// A successful login stores the flag, the number, type "0" and a token that the backend
		// store maps back to the same user.
		assertTrue(prefs().getBoolean("isLogin", false));
		assertEquals("13800000001", prefs().getString("number", null));
		assertEquals("0", prefs().getString("type", null));
		assertEquals("13800000001", Store.get(backend().store().user(prefs().getString("token", null)), "mobile"));
		assertTrue(MainActivity.isLogin);
	}

	@Test
	public void register() throws Exception {
		// setup() takes the activity through create, start and resume.
		RegisteredActivity a = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
		final Button code = (Button) a.findViewById(R.id.getvercode_bt);
		type(a, R.id.register_username, "1390000");
		// Seven digits fail the 11-digit check before any request is made.
		code.performClick();
		assertEquals("手机号小于11位", error(a, R.id.register_username));
		type(a, R.id.register_username, "13900000009");
		code.performClick();
		// The code button turns into a countdown ending in 秒 and stays disabled while it runs.
		waitUntil(() -> code.getText().toString().endsWith("秒"));
		assertFalse(code.isClickable());
		String sent = backend().store().verCode("13900000009");

		type(a, R.id.register_password, "abcdef");
		// Types any code other than the one sent: 111111 if the backend happened to send 000000.
		type(a, R.id.vercode, sent.equals("000000") ? "111111" : "000000");
		a.findViewById(R.id.registered_btn).performClick();
		waitForToast("验证码错误");
		type(a, R.id.vercode, sent);
		a.findViewById(R.id.registered_btn).performClick();
		waitUntil(a::isFinishing);
		// Success finishes the screen and opens login with the new number passed in; the password
		// is stored as typed.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("13900000009", next.getStringExtra("userName"));
		assertEquals("abcdef", Store.get(backend().store().find("users", "mobile", "13900000009"), "password"));
	}

	@Test
	public void resetPassword() throws Exception {
		ResetPasswrdActivity a = Robolectric.buildActivity(ResetPasswrdActivity.class).setup().get();
		type(a, R.id.phone_number, "");
		a.findViewById(R.id.getvercode_bt).performClick();
		assertEquals("手机号不能为空！", error(a, R.id.phone_number));
		// Failed validation leaves the button usable.
		assertTrue(a.findViewById(R.id.getvercode_bt).isClickable());
		type(a, R.id.phone_number, "13800000001");
		// With the backend down, the code request ends in the no-network toast and the button
		// stays clickable.
		backend().down(true);
		a.findViewById(R.id.getvercode_bt).performClick();
		waitForToast(a.getString(R.string.net_unavalaible));
		assertTrue(a.findViewById(R.id.getvercode_bt).isClickable());
		backend().down(false);
		a.findViewById(R.id.getvercode_bt).performClick();
		waitForToast("验证码已发送，请注意查收");
		type(a, R.id.new_password, "newpass1");
		type(a, R.id.vercode, backend().store().verCode("13800000001"));
		a.findViewById(R.id.sure_btn).performClick();
		waitUntil(a::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

		// The old password is now rejected and the new one accepted.
		loginScreen("13800000001", "123456");
		waitForToast("密码错误,请重新登录");
		LoginActivity ok = loginScreen("13800000001", "newpass1");
		waitUntil(ok::isFinishing);
	}

	@Test
	public void mineTab() throws Exception {
		MainActivity m = openMine();
		// When logged out, opening the Mine tab already starts LoginActivity.
		assertStarted(m, LoginActivity.class);
		assertEquals(m.getString(R.string.tourists), text(m, R.id.user_name));
		for (int id : new int[] { R.id.my_order_lt, R.id.points }) {
			// Clears earlier toasts so the assertion sees the toast from this click.
			ShadowToast.reset();
			m.findViewById(id).performClick();
			assertEquals("未登录，请先登录！", ShadowToast.getTextOfLatestToast());
			assertStarted(m, LoginActivity.class);
		}

		login("13800000001", "123456");
		final MainActivity in = openMine();
		// The profile loads asynchronously, so the name is awaited before the number and points
		// are checked.
		waitUntil(() -> "张伟".equals(text(in, R.id.user_name)));
		assertEquals("13800000001", text(in, R.id.user_number));
		assertEquals("120", text(in, R.id.points));
		int[] rows = { R.id.user_date, R.id.mine_task_lt, R.id.my_traval_lt, R.id.my_order_lt,
				R.id.my_activities_lt, R.id.my_job_lt, R.id.my_send_lt, R.id.my_feedback_lt, R.id.mine_scan_lt, R.id.points };
		Class<?>[] screens = { PersonalInforActivity.class, MyTaskActivity.class, MyReservationActivity.class,
				OrdersActivity.class, MyActivity.class, MyJobActivity.class, MyPublishActivity.class,
				ServiceActivity.class, CaptureActivity.class, IntegralActivity.class };
		// Each row, in order, must open the screen at the same index of screens.
		for (int i = 0; i < rows.length; i++) {
			in.findViewById(rows[i]).performClick();
			assertStarted(in, screens[i]);
		}

		in.findViewById(R.id.mine_exite_lt).performClick();
		// Confirms the logout dialog; logout clears the flag, empties the token and shows the
		// tourist name again.
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		assertFalse(prefs().getBoolean("isLogin", true));
		assertEquals("", prefs().getString("token", null));
		assertEquals(in.getString(R.string.tourists), text(in, R.id.user_name));
		assertEquals("您已退出登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void mineTabAsksLoginAgainForAnExpiredSession() throws Exception {
		// A stored login whose token the backend rejects.
		prefs().edit().putBoolean("isLogin", true).putString("token", "expired").commit();
		MainActivity m = openMine();
		waitForToast("未登录或登录超时，请重新登录");
		assertStarted(m, LoginActivity.class);
	}

	@Test
	public void mineTabLeftBeforeTheProfileArrives() throws Exception {
		login("13800000001", "123456");
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		c.get().findViewById(R.id.mineLayout).performClick();
		// The screen is destroyed while the profile request is still out; the test passes if the
		// late answer raises nothing during 2000 ms of idle time.
		c.pause().stop().destroy();
		idleFor(2000); // the answer comes to a closed screen
	}

	@Test
	public void personalInfo() throws Exception {
		login("13800000001", "123456");
		final MainActivity m = openMine();
		waitUntil(() -> "张伟".equals(text(m, R.id.user_name)));
		m.findViewById(R.id.user_date).performClick();
		// Builds the profile screen from the intent the Mine tab just started.
		PersonalInforActivity p = Robolectric
				.buildActivity(PersonalInforActivity.class, shadowOf(m).getNextStartedActivity()).setup().get();
		assertEquals("姓名:\u3000\u3000\u3000\u3000张伟", text(p, R.id.username_tv));
		assertEquals("邮箱:\u3000\u3000\u3000\u3000zhangwei@example.com", text(p, R.id.email_tv));

		p.findViewById(R.id.change_date_lt).performClick();
		Intent edit = shadowOf(p).getNextStartedActivity();
		ResetPersonInfoActivity r = Robolectric.buildActivity(ResetPersonInfoActivity.class, edit).setup().get();
		// Eleven characters, one over the 10-character limit.
		type(r, R.id.username_edt, "一二三四五六七八九十壹");
		r.findViewById(R.id.save_tv).performClick();
		assertEquals("昵称长度大于10位", error(r, R.id.username_edt));
		type(r, R.id.username_edt, "李四");
		type(r, R.id.email_edt, "lisi#example.com");
		r.findViewById(R.id.save_tv).performClick();
		assertEquals("邮箱格式不正确", error(r, R.id.email_edt));
		type(r, R.id.email_edt, "lisi@example.com");
		// A failed save keeps the screen open and leaves the stored name unchanged.
		backend().down(true);
		r.findViewById(R.id.save_tv).performClick();
		waitForToast(r.getString(R.string.net_unavalaible));
		assertFalse(r.isFinishing());
		assertEquals("张伟", prefs().getString("reaName", null));
		backend().down(false);
		r.findViewById(R.id.save_tv).performClick();
		waitUntil(r::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("lisi@example.com", Store.get(backend().store().find("users", "mobile", "13800000001"), "email"));
		// A field that was not edited keeps its stored value.
		assertEquals("10001", Store.get(backend().store().find("users", "mobile", "13800000001"), "qq"));

		// Feeds the edit screen's OK result back to the profile screen, which then shows the new
		// name.
		shadowOf(p).receiveResult(edit, Activity.RESULT_OK, new Intent());
		assertEquals("姓名:\u3000\u3000\u3000\u3000李四", text(p, R.id.username_tv));
	}

	private static MainActivity openMine() {
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		m.findViewById(R.id.mineLayout).performClick();
		// Idles the main looper so the work posted by the tab click runs before returning.
		shadowOf(Looper.getMainLooper()).idle();
		return m;
	}

	private static LoginActivity loginScreen(String name, String password) {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(a, R.id.login_username, name);
		type(a, R.id.login_password, password);
		// Returns right after the click, so callers wait for the outcome themselves.
		a.findViewById(R.id.login_btn).performClick();
		return a;
	}

	private static void waitForToast(final String text) throws Exception {
		// Passes at once if an equal toast is already the latest one.
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void assertStarted(Activity a, Class<?> screen) {
		assertEquals(screen.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private static String error(Activity a, int id) {
		// String.valueOf turns a missing error into "null".
		return String.valueOf(((EditText) a.findViewById(id)).getError());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
