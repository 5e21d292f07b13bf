/*
 * Backend replacement (the app's real backend can't be had): accounts on /api/member.php
 * (getVerCode, register, login, changePassword, getPersoninfo) and the profile upload on
 * /api/member_data.php (multipart: token, realName, qq, email, portrait file).
 */
package com.ixtabex.inforport.server;

import com.google.gson.JsonObject;

public final class AccountApi {
	static final String MEMBER = "/api/member.php";

	private AccountApi() {
	}

	public static void register(Backend b) {
		b.on(MEMBER, "getVerCode", c -> {
			String mobile = c.str("mobile");
			if (mobile == null || !mobile.matches("1\\d{10}")) {
				return Api.fail("手机号格式不正确");
			}
			boolean taken = c.store().find("users", "mobile", mobile) != null;
			if ("zhuce".equals(c.str("type")) && taken) {
				return Api.fail("该手机号已注册");
			}
			if ("xiugai".equals(c.str("type")) && !taken) {
				return Api.fail("该手机号未注册");
			}
			c.store().newVerCode(mobile);
			return Api.ok("验证码已发送，请注意查收", null);
		});
		b.on(MEMBER, "register", c -> {
			String mobile = c.str("mobile");
			String fault = checkCode(c, mobile);
			if (fault != null) {
				return Api.fail(fault);
			}
			if (c.store().find("users", "mobile", mobile) != null) {
				return Api.fail("该手机号已注册");
			}
			JsonObject u = new JsonObject();
			u.addProperty("id", c.store().nextId("users"));
			u.addProperty("mobile", mobile);
			u.addProperty("password", c.str("password"));
			u.addProperty("type", "0");
			u.addProperty("reaName", "");
			u.addProperty("score", "0");
			u.addProperty("qq", "");
			u.addProperty("email", "");
			u.addProperty("portrait", "");
			c.store().table("users").add(u);
			return Api.ok("注册成功", null);
		});
		b.on(MEMBER, "login", c -> {
			JsonObject u = c.store().find("users", "mobile", c.str("userName"));
			if (u == null) {
				return Api.fail("用户不存在");
			}
			if (!Store.get(u, "password").equals(c.str("password"))) {
				return Api.fail("密码错误");
			}
			JsonObject ret = new JsonObject();
			ret.addProperty("token", c.store().login(u));
			ret.addProperty("type", Store.get(u, "type"));
			return Api.ok("登录成功", ret);
		});
		b.on(MEMBER, "changePassword", c -> {
			String mobile = c.str("mobile");
			String fault = checkCode(c, mobile);
			if (fault != null) {
				return Api.fail(fault);
			}
			JsonObject u = c.store().find("users", "mobile", mobile);
			if (u == null) {
				return Api.fail("该手机号未注册");
			}
			u.addProperty("password", c.str("newPassword"));
			return Api.ok("密码修改成功", null);
		});
		b.on(MEMBER, "getPersoninfo", c -> {
			JsonObject u = c.user();
			if (u == null) {
				return Api.notLoggedIn();
			}
			JsonObject info = new JsonObject();
			for (String f : new String[] { "reaName", "score", "mobile", "qq", "portrait", "email" }) {
				info.addProperty(f, Store.get(u, f));
			}
			return Api.ok(info);
		});
		b.on("/api/member_data.php", null, c -> {
			JsonObject u = c.store().user(c.part("token"));
			if (u == null) {
				return Api.notLoggedIn();
			}
			u.addProperty("reaName", c.part("realName"));
			u.addProperty("qq", c.part("qq"));
			u.addProperty("email", c.part("email"));
			for (Call.Upload f : c.files()) {
				if (f.data.length > 0) {
					u.addProperty("portrait", "http://img.portal.example/portrait/" + Store.get(u, "id") + ".jpg");
				}
			}
			return Api.ok("修改成功", null);
		});
	}

	/** The fault of the request's verCode for a mobile, or null when it is the one last sent. */
	private static String checkCode(Call c, String mobile) {
		String code = c.store().verCode(mobile == null ? "" : mobile);
		if (code == null || !code.equals(c.str("verCode"))) {
			return "验证码错误";
		}
		return null;
	}
}
