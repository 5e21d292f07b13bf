/*
 * Backend replacement (the app's real backend can't be had): /api/common.php, enrolments of
 * every kind (enroll) and the daily sign-in points (userGetScore).
 */
package com.ixtabex.inforport.server;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

import com.google.gson.JsonObject;

public final class CommonApi {
	static final String COMMON = "/api/common.php";
	/** Points a daily sign-in gives. */
	public static final int SIGN_POINTS = 5;

	private CommonApi() {
	}

	public static void register(Backend b) {
		b.on(COMMON, "enroll", c -> {
			JsonObject u = c.user();
			if (u == null) {
				return Api.notLoggedIn();
			}
			String id = Store.get(u, "id");
			for (JsonObject e : c.store().findAll("enrolls", "user", id)) {
				if (Objects.equals(Store.get(e, "type"), c.str("type"))
						&& Objects.equals(Store.get(e, "matterId"), c.str("matterId"))) {
					return Api.fail("您已报名，请勿重复报名");
				}
			}
			JsonObject e = new JsonObject();
			e.addProperty("id", c.store().nextId("enrolls"));
			e.addProperty("user", id);
			e.addProperty("type", c.str("type"));
			e.addProperty("matterId", c.str("matterId"));
			c.store().table("enrolls").add(e);
			String[] spec = MallApi.enrolled(c.str("type"));
			JsonObject item = spec == null || spec[8] == null ? null : c.store().find(spec[1], spec[2], c.str("matterId"));
			if (item != null) {
				item.addProperty(spec[8], String.valueOf(Api.num(Store.get(item, spec[8]), 0) + 1));
			}
			return Api.ok("报名成功", null);
		});
		b.on(COMMON, "userGetScore", c -> {
			JsonObject u = c.user();
			if (u == null) {
				return Api.notLoggedIn();
			}
			if (!"sign".equals(c.str("type"))) {
				return Api.fail("参数错误");
			}
			String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			if (today.equals(Store.get(u, "signDate"))) {
				return Api.fail("今天已经签到过了，明天再来吧");
			}
			u.addProperty("signDate", today);
			u.addProperty("score", String.valueOf(Integer.parseInt(Store.get(u, "score")) + SIGN_POINTS));
			return Api.ok("签到成功", null);
		});
	}
}
