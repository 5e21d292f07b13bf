package com.ixtabex.inforport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.SharedPreferences;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtabex.inforport.server.Backend;

/** Base of the app's tests: the backend replacement running, its store reseeded, no session. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	@Before
	public void startBackend() {
		Backend.start().reset();
		prefs().edit().clear().commit();
		AppConfig.FROM_WHICH = -1;
	}

	/** Every call of the backend's methods went over https (credentials and tokens travel in them). */
	@After
	public void noCleartextCalls() {
		assertEquals(Collections.emptySet(), backend().cleartext());
	}

	protected static Backend backend() {
		return Backend.start();
	}

	protected static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("lyxxg_sp", 0);
	}

	/** Runs the main looper (KJHttp callbacks) until done is true; fails after 10 s. */
	protected static void waitUntil(Callable<Boolean> done) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
		}
		fail("timed out waiting");
	}

	/** Lets the main looper and the backend run for a while (for things that must not happen). */
	protected static void idleFor(long ms) throws Exception {
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Logs in through the backend and keeps the session as LoginActivity does; gives the token. */
	protected static String login(String mobile, String password) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("https://service.example/api/member.php").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("{\"methodName\":\"login\",\"objectData\":{\"userName\":\"" + mobile + "\",\"password\":\""
					+ password + "\"}}").getBytes("UTF-8"));
		}
		JsonObject data;
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
			data = JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject().getAsJsonObject("objectData");
		}
		String token = data.get("token").getAsString();
		prefs().edit().putBoolean("isLogin", true).putString("token", token).putString("number", mobile)
				.putString("type", data.get("type").getAsString()).commit();
		InforPortApplication app = (InforPortApplication) RuntimeEnvironment.getApplication();
		app.setToken(token);
		app.setLogin(true);
		return token;
	}
}
