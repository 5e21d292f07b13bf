/*
 * Backend replacement (the app's real backend can't be had): tours on /api/lvyou.php (lists by
 * type and destination, detail, booking, the user's bookings) and farm stays on /api/nongjiale.php
 * (list, detail, order, pay). Paying is billing, which is not rebuilt: submitOrder answers unpaid
 * unless a test's own call marked that order paid (Store.markPaid(orderNo)).
 */
package com.ixtabex.inforport.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class TravelApi {
	static final String LVYOU = "/api/lvyou.php";
	static final String NONGJIALE = "/api/nongjiale.php";

	private TravelApi() {
	}

	public static void register(Backend b) {
		// TravelReq{type, destination (empty = all), pageIndex/pageSize (absent = every row)}
		b.on(LVYOU, "getTourlist", c -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject t : c.store().findAll("tours", "tourType", c.str("type"))) {
				String dest = c.str("destination");
				if (dest == null || dest.isEmpty() || dest.equals(Store.get(t, "destination"))) {
					rows.add(t);
				}
			}
			return Api.ok(c.str("pageSize") == null ? all(rows) : Api.page(rows, c));
		});
		b.on(LVYOU, "getTourDetail", c -> AutoApi.detail(c, "tours", "tourId", "该线路不存在"));
		// TravelReq{token, type, tourId, number (1..10), totalMoney}: the price is the tour's own
		b.on(LVYOU, "submitTourinfo", c -> {
			JsonObject u = c.user();
			if (u == null) {
				return Api.notLoggedIn();
			}
			JsonObject tour = c.store().find("tours", "tourId", c.str("tourId"));
			if (tour == null) {
				return Api.fail("该线路不存在");
			}
			int number;
			try {
				number = Integer.parseInt(c.str("number"));
			} catch (NumberFormatException e) {
				number = 0;
			}
			if (number < 1 || number > 10) {
				return Api.fail("预订人数须为1到10人");
			}
			JsonObject o = new JsonObject();
			o.addProperty("id", c.store().nextId("tourOrders"));
			o.addProperty("user", Store.get(u, "id"));
			o.addProperty("tourId", Store.get(tour, "tourId"));
			o.addProperty("number", String.valueOf(number));
			o.addProperty("totalMoney", String.valueOf(number * Integer.parseInt(Store.get(tour, "price"))));
			o.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
			c.store().table("tourOrders").add(o);
			return Api.ok("预订成功", null);
		});
		// TravelReq{token, paging}: the tours the user booked, latest first
		b.on(LVYOU, "getUserTourlist", c -> {
			JsonObject u = c.user();
			if (u == null) {
				return Api.notLoggedIn();
			}
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject o : c.store().findAll("tourOrders", "user", Store.get(u, "id"))) {
				JsonObject row = c.store().find("tours", "tourId", Store.get(o, "tourId")).deepCopy();
				row.addProperty("number", Store.get(o, "number"));
				row.addProperty("totalMoney", Store.get(o, "totalMoney"));
				rows.add(0, row);
			}
			return Api.ok(Api.page(rows, c));
		});

		b.on(NONGJIALE, "getFarmList", c -> Api.ok(Api.page(c.store().table("farms"), c)));
		b.on(NONGJIALE, "getFarmDetail", c -> AutoApi.detail(c, "farms", "farm_id", "该农家乐不存在"));
		// TravelReq{token, farm_id}: a new unpaid order of the user, kept in "orders"
		b.on(NONGJIALE, "buyFarm", c -> {
			JsonObject u = c.user();
			if (u == null) {
				return Api.notLoggedIn();
			}
			JsonObject farm = c.store().find("farms", "farm_id", c.str("farm_id"));
			if (farm == null) {
				return Api.fail("该农家乐不存在");
			}
			String id = c.store().nextId("orders");
			JsonObject o = new JsonObject();
			o.addProperty("id", id);
			o.addProperty("user", Store.get(u, "id"));
			o.addProperty("kind", "farm");
			o.addProperty("matterId", Store.get(farm, "farm_id"));
			o.addProperty("orderNo", "NJL" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id);
			o.addProperty("orderStatus", "0");
			o.addProperty("orderImg", Store.get(farm, "farm_img"));
			o.addProperty("title", Store.get(farm, "farm_title"));
			o.addProperty("price", Store.get(farm, "farm_price"));
			o.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
			c.store().table("orders").add(o);
			JsonObject data = new JsonObject();
			data.addProperty("orderNo", Store.get(o, "orderNo"));
			return Api.ok("下单成功", data);
		});
		// PayforOrderReq{token, orderNo, money}: billing is not rebuilt
		b.on(NONGJIALE, "submitOrder", c -> {
			JsonObject u = c.user();
			if (u == null) {
				return Api.notLoggedIn();
			}
			JsonObject o = c.store().find("orders", "orderNo", c.str("orderNo"));
			if (o == null || !Store.get(u, "id").equals(Store.get(o, "user"))) {
				return Api.fail("订单不存在");
			}
			if (!c.store().isPaid(c.str("orderNo"))) {
				return Api.fail("未支付");
			}
			o.addProperty("orderStatus", "1");
			return Api.ok("支付成功", null);
		});
	}

	/** A ListResponse holding every row in one page (for calls that send no paging). */
	static JsonObject all(List<JsonObject> rows) {
		JsonArray list = new JsonArray();
		for (JsonObject r : rows) {
			list.add(r);
		}
		JsonObject o = new JsonObject();
		o.addProperty("rowsCount", String.valueOf(rows.size()));
		o.addProperty("pageCount", rows.isEmpty() ? "0" : "1");
		o.add("dataList", list);
		return o;
	}
}
