/*
 * Backend replacement (the app's real backend can't be had): the home screens' methods:
 * carousel slides (/api/slides.php getCarousel), the news list (/api/news.php getNewslist) and
 * the shake lottery (/api/yaoyiyao.php getLottery).
 */
package com.ixtabex.inforport.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import com.google.gson.JsonObject;

public final class HomeApi {
	private static final Random RANDOM = new Random();

	private HomeApi() {
	}

	public static void register(Backend b) {
		// objectData is the position string: "index" (home tab) or "news" (news banner)
		b.on("/api/slides.php", "getCarousel", c -> {
			String position = c.data() != null && c.data().isJsonPrimitive() ? c.data().getAsString() : null;
			return Api.ok(Api.page(c.store().findAll("slides", "position", position), c));
		});
		// key filters titles (empty = all), newest first, paged by pageIndex/pageSize
		b.on("/api/news.php", "getNewslist", c -> {
			String key = c.str("key");
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject n : c.store().table("news")) {
				if (key == null || key.isEmpty() || Store.get(n, "title").contains(key)) {
					rows.add(n);
				}
			}
			rows.sort((x, y) -> Store.get(y, "pubDate").compareTo(Store.get(x, "pubDate")));
			return Api.ok(Api.page(rows, c));
		});
		// one draw: each prize in stock wins with its "chance" (percent); otherwise nothing ({}).
		// A win takes one from the stock and is kept in "lotteryWins" for the user.
		b.on("/api/yaoyiyao.php", "getLottery", c -> {
			JsonObject u = c.user();
			if (u == null) {
				return Api.notLoggedIn();
			}
			int r = RANDOM.nextInt(100);
			int sum = 0;
			for (JsonObject p : c.store().table("lottery")) {
				if (Integer.parseInt(Store.get(p, "stock")) <= 0) {
					continue;
				}
				sum += Integer.parseInt(Store.get(p, "chance"));
				if (r < sum) {
					p.addProperty("stock", String.valueOf(Integer.parseInt(Store.get(p, "stock")) - 1));
					JsonObject win = new JsonObject();
					win.addProperty("id", c.store().nextId("lotteryWins"));
					win.addProperty("user", Store.get(u, "id"));
					win.addProperty("prize", Store.get(p, "id"));
					c.store().table("lotteryWins").add(win);
					JsonObject prize = new JsonObject();
					for (String f : new String[] { "type", "tit", "pic", "url" }) {
						prize.addProperty(f, Store.get(p, f));
					}
					return Api.ok("恭喜中奖", prize);
				}
			}
			return Api.ok("没有中奖", new JsonObject());
		});
	}
}
