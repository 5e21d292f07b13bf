/*
 * Backend replacement (the app's real backend can't be had): wedding services on /api/hunqing.php,
 * getWeddinglist {type ("" all, else the R.array.weddings index), pageIndex, pageSize} and
 * getWeddingDetail (objectData the weddingId). Table weddings {weddingId, type, title, price, merchant,
 * img, description}. Enrolment is CommonApi's enroll with type "hunqing", matterId the weddingId.
 */
package com.ixtabex.inforport.server;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;

public final class WeddingApi {
	static final String HUNQING = "/api/hunqing.php";

	private WeddingApi() {
	}

	public static void register(Backend b) {
		b.on(HUNQING, "getWeddinglist", c -> {
			String type = c.str("type");
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject w : c.store().table("weddings")) {
				if (type == null || type.isEmpty() || type.equals(Store.get(w, "type"))) {
					rows.add(w);
				}
			}
			return Api.ok(Api.page(rows, c));
		});
		b.on(HUNQING, "getWeddingDetail", c -> {
			// objectData is the wedding id itself
			JsonObject w = c.store().find("weddings", "weddingId", c.token());
			return w == null ? Api.fail("婚庆信息不存在") : Api.ok(w);
		});
	}
}
