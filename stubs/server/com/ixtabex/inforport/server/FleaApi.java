/*
 * Backend replacement (the app's real backend can't be had): the flea market. getFlealist on
 * /api/tiaozaojie_list.php (empty token: every post; a token: only that user's), the publish upload
 * on /api/tiaosaoImg.php (multipart: token, content, telNo, img files) and delFlea on
 * /api/tiaozaojie_del.php (owner only). Table fleas {fleaId, user, pubName, portrait, pubTime, telNo,
 * content, imgList}, newest first.
 */
package com.ixtabex.inforport.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class FleaApi {

	private FleaApi() {
	}

	public static void register(Backend b) {
		b.on("/api/tiaozaojie_list.php", "getFlealist", c -> {
			String token = c.str("token");
			List<JsonObject> rows = c.store().table("fleas");
			if (token != null && !token.isEmpty()) {
				JsonObject u = c.user();
				if (u == null) {
					return Api.notLoggedIn();
				}
				rows = c.store().findAll("fleas", "user", Store.get(u, "id"));
			}
			return Api.ok(Api.page(rows, c));
		});
		b.on("/api/tiaosaoImg.php", null, c -> {
			JsonObject u = c.store().user(c.part("token"));
			if (u == null) {
				return Api.notLoggedIn();
			}
			String content = c.part("content");
			if (content == null || content.trim().isEmpty()) {
				return Api.fail("发布内容不能为空");
			}
			String id = String.valueOf(nextId(c.store().table("fleas")));
			JsonArray imgs = new JsonArray();
			for (Call.Upload f : c.files()) {
				imgs.add("http://img.portal.example/flea/" + id + "_" + imgs.size() + ".jpg");
			}
			JsonObject f = new JsonObject();
			f.addProperty("fleaId", id);
			f.addProperty("user", Store.get(u, "id"));
			f.addProperty("pubName", Store.get(u, "reaName"));
			f.addProperty("portrait", Store.get(u, "portrait"));
			f.addProperty("pubTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			f.addProperty("telNo", c.part("telNo"));
			f.addProperty("content", content);
			f.add("imgList", imgs);
			c.store().table("fleas").add(0, f);
			return Api.ok("发布成功", null);
		});
		b.on("/api/tiaozaojie_del.php", "delFlea", c -> {
			JsonObject u = c.user();
			if (u == null) {
				return Api.notLoggedIn();
			}
			JsonObject f = c.store().find("fleas", "fleaId", c.str("fleaId"));
			if (f == null) {
				return Api.fail("信息不存在");
			}
			if (!Store.get(u, "id").equals(Store.get(f, "user"))) {
				return Api.fail("只能删除自己发布的信息");
			}
			c.store().table("fleas").remove(f);
			return Api.ok("删除成功", null);
		});
	}

	private static long nextId(List<JsonObject> fleas) {
		long max = 0;
		for (JsonObject f : fleas) {
			max = Math.max(max, Long.parseLong(Store.get(f, "fleaId")));
		}
		return max + 1;
	}
}
