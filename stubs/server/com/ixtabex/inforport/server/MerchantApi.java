/*
 * Backend replacement (the app's real backend can't be had): the nearby-merchant services
 * (/api/QueryService.asmx/..., /api/BusinessCenter.asmx/...). Plain JSON bodies; every answer is
 * {"d": "<inner JSON as a string>"} with result "OK" or "fail" + msg. Booking a merchant is the
 * shared enroll (type "shangjia") of CommonApi.
 */
package com.ixtabex.inforport.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Serves the merchant queries from the in-memory Store tables: merchants, merchantClasses, and the
 * per-merchant picture, comment and news tables. Each request is read as a JSON object through str
 * and dbl, which turn a missing, null or non-numeric field into an empty string or the given
 * default. getBusiness filters, sorts and pages in memory, measuring distances with
 * HouseApi.meters. getBusinessDetail raises the stored click_count on each call, so repeated views
 * change later list answers. Every handler builds its answer with ok or fail and wraps it with
 * Api.asmx.
 */
public final class MerchantApi {
	static final String QUERY = "/api/QueryService.asmx/", CENTER = "/api/BusinessCenter.asmx/";
	/** A distance of this many metres or more (the app sends 999999) means any distance. */
	static final double ANY_DISTANCE = 999999;

	private MerchantApi() {
	}

	public static void register(Backend b) {
		// parents with their children; isLastNode 0 = has children
		b.on(QUERY + "getBusinessClass", null, c -> {
			JsonArray data = new JsonArray();
			for (JsonObject cat : c.store().findAll("merchantClasses", "parent", "0")) {
				JsonObject o = new JsonObject();
				o.addProperty("cat_id", Integer.parseInt(Store.get(cat, "cat_id")));
				o.addProperty("cat_name", Store.get(cat, "cat_name"));
				JsonArray subs = new JsonArray();
				for (JsonObject sub : c.store().findAll("merchantClasses", "parent", Store.get(cat, "cat_id"))) {
					JsonObject s = new JsonObject();
					s.addProperty("cat_id", Integer.parseInt(Store.get(sub, "cat_id")));
					s.addProperty("cat_name", Store.get(sub, "cat_name"));
					subs.add(s);
				}
				o.addProperty("isLastNode", subs.size() > 0 ? 0 : 1);
				o.add("subBusinessCategory", subs);
				data.add(o);
			}
			return Api.asmx(ok("data", data));
		});
		// by category (a parent takes its children), distance in metres from lat/lon, name, area;
		// orderType 0 nearest, 1 lowest rebate, 2 highest star; paged by currentPage/pageSize
		b.on(QUERY + "getBusiness", null, c -> {
			JsonObject q = c.json() == null ? new JsonObject() : c.json();
			int cat = (int) dbl(q, "cat_id", 0);
			double max = dbl(q, "distance", ANY_DISTANCE);
			String name = str(q, "business_name"), area = str(q, "business_area");
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject m : c.store().table("merchants")) {
				double meter = meter(m, dbl(q, "lat", 0), dbl(q, "lon", 0));
				if ((cat == 0 || inCat(c.store(), m, String.valueOf(cat))) && (max >= ANY_DISTANCE || meter <= max)
						&& Store.get(m, "business_name").contains(name) && Store.get(m, "business_addr").contains(area)) {
					JsonObject o = new JsonObject();
					o.addProperty("business_id", Integer.parseInt(Store.get(m, "business_id")));
					for (String f : new String[] { "business_name", "business_addr", "lat", "lon", "business_thumb" }) {
						o.addProperty(f, Store.get(m, f));
					}
					o.addProperty("star_level", Integer.parseInt(Store.get(m, "star_level")));
					o.addProperty("rebate", Integer.parseInt(Store.get(m, "rebate")));
					o.addProperty("click_count", Integer.parseInt(Store.get(m, "click_count")));
					o.addProperty("meter", (int) meter);
					rows.add(o);
				}
			}
			int order = (int) dbl(q, "orderType", 0);
			rows.sort(order == 1 ? Comparator.comparingInt(MerchantApi::rebateOrder)
					: order == 2 ? Comparator.comparingInt((JsonObject o) -> -o.get("star_level").getAsInt())
							: Comparator.comparingInt((JsonObject o) -> o.get("meter").getAsInt()));
			int page = Math.max(1, (int) dbl(q, "currentPage", 1)), size = Math.max(1, (int) dbl(q, "pageSize", 10));
			JsonArray list = new JsonArray();
			for (int i = (page - 1) * size; i < rows.size() && i < page * size; i++) {
				list.add(rows.get(i));
			}
			JsonObject inner = ok("DataList", list);
			inner.addProperty("totalRecord", String.valueOf(rows.size()));
			inner.addProperty("totalPage", String.valueOf((rows.size() + size - 1) / size));
			return Api.asmx(inner);
		});
		// one merchant, its distance in metres from lat/lng; each view counts a click
		b.on(QUERY + "getBusinessDetail", null, c -> {
			JsonObject m = merchant(c);
			if (m == null) {
				return Api.asmx(fail("商家不存在"));
			}
			m.addProperty("click_count", String.valueOf(Integer.parseInt(Store.get(m, "click_count")) + 1));
			JsonObject inner = ok(null, null);
			for (String f : new String[] { "business_addr", "business_name", "business_thumb", "business_desc",
					"business_img", "business_tel", "lat", "lon", "scoreRate" }) {
				inner.addProperty(f, Store.get(m, f));
			}
			for (String f : new String[] { "business_id", "star_level", "click_count", "rebate" }) {
				inner.addProperty(f, Integer.parseInt(Store.get(m, f)));
			}
			inner.addProperty("distance", String.valueOf((int) meter(m, dbl(c.json(), "lat", 0), dbl(c.json(), "lng", 0))));
			return Api.asmx(inner);
		});
		b.on(CENTER + "getBusinessPic", null, c -> list(c, "merchantPics", "img_desc", "thumb_url", "img_url"));
		b.on(CENTER + "getBusinessComment", null,
				c -> list(c, "merchantComments", "add_time", "content", "user_name", "comment_id", "comment_count", "comment_rank"));
		b.on(CENTER + "getBusinessNews", null, c -> list(c, "merchantNews", "add_time", "article_id", "title"));
	}

	/** The rows of table for the merchant sent, paged by currentPage/pageSize when sent. */
	private static Object list(Call c, String table, String... fields) {
		JsonObject m = merchant(c);
		if (m == null) {
			return Api.asmx(fail("商家不存在"));
		}
		List<JsonObject> rows = c.store().findAll(table, "business_id", Store.get(m, "business_id"));
		// When pageSize is not sent, the page size defaults to the row count, so the whole table
		// comes back as one page.
		int size = Math.max(1, (int) dbl(c.json(), "pageSize", Math.max(1, rows.size())));
		int page = Math.max(1, (int) dbl(c.json(), "currentPage", 1));
		JsonArray data = new JsonArray();
		for (int i = (page - 1) * size; i < rows.size() && i < page * size; i++) {
			JsonObject o = new JsonObject();
			for (String f : fields) {
				o.addProperty(f, Store.get(rows.get(i), f));
			}
			o.addProperty("totalRecord", rows.size());
			o.addProperty("totalPage", (rows.size() + size - 1) / size);
			data.add(o);
		}
		return Api.asmx(ok("data", data));
	}

	private static JsonObject merchant(Call c) {
		String id = c.json() == null ? null : str(c.json(), "business_id");
		return c.store().find("merchants", "business_id", id);
	}

	/** The merchant's category is cat or a child of cat. */
	private static boolean inCat(Store s, JsonObject m, String cat) {
		String own = Store.get(m, "cat_id");
		JsonObject row = s.find("merchantClasses", "cat_id", own);
		return cat.equals(own) || row != null && cat.equals(Store.get(row, "parent"));
	}

	/** Lowest rebate first (8.5折 before 9.0折); no rebate (0) last. */
	private static int rebateOrder(JsonObject o) {
		int r = o.get("rebate").getAsInt();
		return r <= 0 ? Integer.MAX_VALUE : r;
	}

	private static double meter(JsonObject m, double lat, double lon) {
		return HouseApi.meters(lat, lon, HouseApi.num(Store.get(m, "lat")), HouseApi.num(Store.get(m, "lon")));
	}

	private static JsonObject ok(String key, JsonElement value) {
		JsonObject o = new JsonObject();
		o.addProperty("result", "OK");
		if (key != null) {
			o.add(key, value);
		}
		return o;
	}

	private static JsonObject fail(String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("result", "fail");
		o.addProperty("msg", msg);
		return o;
	}

	private static String str(JsonObject q, String f) {
		JsonElement e = q == null ? null : q.get(f);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static double dbl(JsonObject q, String f, double dflt) {
		try {
			String s = str(q, f);
			return s.isEmpty() ? dflt : Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}
}
