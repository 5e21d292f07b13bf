/*
 * Backend replacement (the app's real backend can't be had): the car module on /api/qiche.php:
 * recommended articles by type, group buys, find-a-car conditions and cars, driving schools and
 * campaigns. Enrolments (qichetuangou, maiche, jiaxiao, qichehuodong) go through CommonApi's enroll.
 */
package com.ixtabex.inforport.server;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;

public final class AutoApi {
	static final String QICHE = "/api/qiche.php";

	private AutoApi() {
	}

	public static void register(Backend b) {
		// TypeRequest{type, pageIndex, pageSize}: articles of that type, newest first
		b.on(QICHE, "getRecommendlist", c -> {
			List<JsonObject> rows = c.store().findAll("autoArticles", "type", c.str("type"));
			rows.sort((x, y) -> Store.get(y, "recDate").compareTo(Store.get(x, "recDate")));
			return Api.ok(Api.page(rows, c));
		});
		b.on(QICHE, "getCutpricelist", c -> Api.ok(Api.page(c.store().table("autoGroups"), c)));
		b.on(QICHE, "getCutpriceDetail", c -> detail(c, "autoGroups", "cutpriceId", "该团购不存在"));
		// objectData "brand" | "price" | "type": every condition of that category
		b.on(QICHE, "getQueryCondition", c -> {
			List<JsonObject> rows = c.store().findAll("autoConditions", "category", string(c));
			return Api.ok(TravelApi.all(rows));
		});
		// AutoRequest{brand, price, level (condition ids, empty = any), key (in the title), paging}
		b.on(QICHE, "getAuto", c -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			String key = c.str("key");
			for (JsonObject a : c.store().table("autos")) {
				if (matches(c.str("brand"), Store.get(a, "brandId")) && matches(c.str("price"), Store.get(a, "priceId"))
						&& matches(c.str("level"), Store.get(a, "levelId"))
						&& (key == null || Store.get(a, "autoTitle").contains(key))) {
					rows.add(a);
				}
			}
			return Api.ok(Api.page(rows, c));
		});
		b.on(QICHE, "getDrivingSchool", c -> Api.ok(Api.page(c.store().table("drivingSchools"), c)));
		b.on(QICHE, "getCampaign", c -> Api.ok(Api.page(c.store().table("autoCampaigns"), c)));
		b.on(QICHE, "getCampaignDetail", c -> detail(c, "autoCampaigns", "camId", "该活动不存在"));
	}

	/** objectData as a plain string (an id or a category), or null. */
	static String string(Call c) {
		return c.data() != null && c.data().isJsonPrimitive() ? c.data().getAsString() : null;
	}

	/** The row whose idField is objectData, or a fail answer. */
	static JsonObject detail(Call c, String table, String idField, String missing) {
		JsonObject row = c.store().find(table, idField, string(c));
		return row == null ? Api.fail(missing) : Api.ok(row);
	}

	private static boolean matches(String wanted, String value) {
		return wanted == null || wanted.isEmpty() || wanted.equals(value);
	}
}
