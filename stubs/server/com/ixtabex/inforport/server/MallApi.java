/*
 * Backend replacement (the app's real backend can't be had): the points mall on /api/shop.php
 * (categories, goods list and detail, exchangeGoods paid with the user's points), the user's
 * orders and tasks on /api/member.php (getMyOrders, getTasks, submitOrder) and the user's
 * enrolments on /api/common.php (myActivity). Paying an unpaid order is billing, which is not
 * rebuilt: submitOrder answers unpaid unless a test's own call marked it paid (Store.markPaid(orderNo)).
 */
package com.ixtabex.inforport.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonObject;

public final class MallApi {
	static final String SHOP = "/api/shop.php";

	/**
	 * Enrol type -> table, id field, title field, image field, address field, date field, follow figure
	 * field and enrolment count field of the enrolled item (null where the item has none).
	 */
	private static final String[][] ENROLLED = {
			{ "qichehuodong", "autoCampaigns", "camId", "camName", "camImg", "address", "camTime", "follow", "follow" },
			{ "qichetuangou", "autoGroups", "cutpriceId", "cutpriceTitle", "cutpriceImg", "address", "cutDate", "followNum", "appNum" },
			{ "maiche", "autos", "autoId", "autoTitle", "autoImg", "companyName", null, null, null },
			{ "jiaxiao", "drivingSchools", "schoolId", "schoolName", "schoolImg", "district", null, null, null },
			{ "hunqing", "weddings", "weddingId", "title", "img", "merchant", null, null, null },
			{ "kanfang", "newHouses", "buildId", "buildName", "buildImg", "address", "buildDate", null, null },
			{ "shangjia", "merchants", "business_id", "business_name", "business_thumb", "business_addr", null, null, null } };

	private MallApi() {
	}

	public static void register(Backend b) {
		b.on(SHOP, "getGoodsCategory", c -> Api.ok(Api.page(c.store().table("goodsCategories"), c)));
		// IntegralRequest{cat_id, key, pageIndex, pageSize}: the category and a key in the name filter
		b.on(SHOP, "getGoodsList", c -> {
			String cat = c.str("cat_id");
			String key = c.str("key");
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject g : c.store().table("goods")) {
				if ((cat == null || cat.isEmpty() || cat.equals(Store.get(g, "cat_id")))
						&& (key == null || Store.get(g, "goods_name").contains(key))) {
					JsonObject row = g.deepCopy();
					row.addProperty("goods_img", Store.get(g, "goods_img").split(",")[0]);
					rows.add(row);
				}
			}
			return Api.ok(Api.page(rows, c));
		});
		b.on(SHOP, "getGoodsDetail", c -> detail(c, "goods", "goods_id", "该商品不存在"));
		// IntegralOrderRequest{goods_id, token, receiveName, mobileNo, address, postNo}; name and address
		// come as \\uXXXX escapes (StringUtils.convertToUnicode)
		b.on(SHOP, "exchangeGoods", c -> {
			JsonObject u = c.user();
			if (u == null) {
				return Api.notLoggedIn();
			}
			JsonObject g = c.store().find("goods", "goods_id", c.str("goods_id"));
			if (g == null) {
				return Api.fail("该商品不存在");
			}
			String address = unescape(c.str("address"));
			if (address == null || address.trim().isEmpty()) {
				return Api.fail("请填写收货地址");
			}
			int score = Integer.parseInt(Store.get(u, "score"));
			int point = Integer.parseInt(Store.get(g, "goods_point"));
			if (score < point) {
				return Api.fail("积分不足，无法兑换");
			}
			u.addProperty("score", String.valueOf(score - point));
			JsonObject o = order(c, u, "goods", "JF", Store.get(g, "goods_id"), Store.get(g, "goods_name"),
					Store.get(g, "goods_img").split(",")[0], Store.get(g, "goods_point"));
			o.addProperty("orderStatus", "1");
			o.addProperty("receiveName", unescape(c.str("receiveName")));
			o.addProperty("mobileNo", c.str("mobileNo"));
			o.addProperty("address", address);
			o.addProperty("postNo", c.str("postNo"));
			return Api.ok("兑换成功，已扣除" + point + "积分", null);
		});

		// TypeRequest{token, type "1" paid | "0" unpaid}: every order of the user but the phone ones
		b.on(AccountApi.MEMBER, "getMyOrders", c -> orders(c, false));
		b.on(AccountApi.MEMBER, "submitOrder", c -> pay(c));
		// GetTask{token, pageIndex, pageSize}: newest first
		b.on(AccountApi.MEMBER, "getTasks", c -> {
			JsonObject u = c.user();
			if (u == null) {
				return Api.notLoggedIn();
			}
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject t : c.store().findAll("tasks", "user", Store.get(u, "id"))) {
				rows.add(t);
			}
			Collections.sort(rows, (x, y) -> Long.compare(Long.parseLong(Store.get(y, "taskTime")),
					Long.parseLong(Store.get(x, "taskTime"))));
			return Api.ok(Api.page(rows, c));
		});

		// MyActivityRequest{token, type ("" = all), pageIndex, pageSize}: the user's enrolments, newest
		// first, as activity rows (camId, camName, camTime, follow, address, camImg)
		b.on(CommonApi.COMMON, "myActivity", c -> {
			JsonObject u = c.user();
			if (u == null) {
				return Api.notLoggedIn();
			}
			String type = c.str("type");
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject e : c.store().findAll("enrolls", "user", Store.get(u, "id"))) {
				if (type != null && !type.isEmpty() && !type.equals(Store.get(e, "type"))) {
					continue;
				}
				JsonObject row = new JsonObject();
				row.addProperty("camId", Store.get(e, "matterId"));
				row.addProperty("type", Store.get(e, "type"));
				String[] spec = enrolled(Store.get(e, "type"));
				if (spec != null) {
					JsonObject item = c.store().find(spec[1], spec[2], Store.get(e, "matterId"));
					row.addProperty("camName", Store.get(item, spec[3]));
					row.addProperty("camImg", Store.get(item, spec[4]));
					row.addProperty("address", Store.get(item, spec[5]));
					row.addProperty("camTime", spec[6] == null ? "" : Store.get(item, spec[6]));
					row.addProperty("follow", spec[7] == null ? "" : Store.get(item, spec[7]));
				}
				rows.add(0, row);
			}
			return Api.ok(Api.page(rows, c));
		});
	}

	/** The ENROLLED row of an enrol type, or null. */
	static String[] enrolled(String type) {
		for (String[] spec : ENROLLED) {
			if (spec[0].equals(type)) {
				return spec;
			}
		}
		return null;
	}

	/** objectData as a string (an id or a kind), or null. */
	static String string(Call c) {
		return c.data() != null && c.data().isJsonPrimitive() ? c.data().getAsString() : null;
	}

	/** The row whose idField is objectData, or a fail answer. */
	static JsonObject detail(Call c, String table, String idField, String missing) {
		JsonObject row = c.store().find(table, idField, string(c));
		return row == null ? Api.fail(missing) : Api.ok(row);
	}

	/** A new order row of the user in "orders" (orderStatus "0" unpaid); the caller adds the rest. */
	static JsonObject order(Call c, JsonObject u, String kind, String prefix, String matterId, String title,
			String img, String price) {
		String id = c.store().nextId("orders");
		JsonObject o = new JsonObject();
		o.addProperty("id", id);
		o.addProperty("user", Store.get(u, "id"));
		o.addProperty("kind", kind);
		o.addProperty("matterId", matterId);
		o.addProperty("orderNo", prefix + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", Integer.parseInt(id)));
		o.addProperty("orderStatus", "0");
		o.addProperty("orderImg", img);
		o.addProperty("title", title);
		o.addProperty("price", price);
		o.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
		c.store().table("orders").add(o);
		return o;
	}

	/** The user's orders of the phone kind (or of every other kind) with orderStatus = type, newest first. */
	static Object orders(Call c, boolean mobile) {
		JsonObject u = c.user();
		if (u == null) {
			return Api.notLoggedIn();
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject o : c.store().findAll("orders", "user", Store.get(u, "id"))) {
			if (mobile == "mobile".equals(Store.get(o, "kind"))
					&& Store.get(o, "orderStatus").equals(c.str("type"))) {
				JsonObject row = new JsonObject();
				row.addProperty("orderNo", Store.get(o, "orderNo"));
				row.addProperty("orderImg", Store.get(o, "orderImg") == null ? "" : Store.get(o, "orderImg"));
				row.addProperty("price", Store.get(o, "price") + ("goods".equals(Store.get(o, "kind")) ? "积分" : "元"));
				// the app shows the pay button on an empty status
				row.addProperty("orderStatus", "1".equals(Store.get(o, "orderStatus")) ? "已支付" : "");
				rows.add(0, row);
			}
		}
		return Api.ok(Api.page(rows, c));
	}

	/** PayforOrderReq{token, orderNo, money}: billing is not rebuilt. */
	static Object pay(Call c) {
		JsonObject u = c.user();
		if (u == null) {
			return Api.notLoggedIn();
		}
		JsonObject o = c.store().find("orders", "orderNo", c.str("orderNo"));
		if (o == null || !Store.get(u, "id").equals(Store.get(o, "user"))) {
			return Api.fail("订单不存在");
		}
		if ("1".equals(Store.get(o, "orderStatus"))) {
			return Api.fail("该订单已支付");
		}
		if (!c.store().isPaid(c.str("orderNo"))) {
			return Api.fail("未支付");
		}
		o.addProperty("orderStatus", "1");
		return Api.ok("支付成功", null);
	}

	/** Undoes StringUtils.convertToUnicode: \\uXXXX escapes back to characters. */
	static String unescape(String s) {
		if (s == null) {
			return null;
		}
		Matcher m = Pattern.compile("\\\\u([0-9a-fA-F]{4})").matcher(s);
		StringBuffer out = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(out, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
		}
		m.appendTail(out);
		return out.toString();
	}
}
