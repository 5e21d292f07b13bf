/*
 * Backend replacement (the app's real backend can't be had): the phone street on /api/shoujijie.php
 * (getMobileList, getMobileDetail, buyMobile, getMobileOrders, submitOrder) and the shop banners on
 * /api/slides2.php (getBusinessCarousel "mobile" | "shop"). buyMobile records an order that is not
 * paid yet; it takes no payment (paying is billing, not rebuilt: see MallApi.pay).
 */
package com.ixtabex.inforport.server;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;

public final class PhoneApi {
	static final String SHOUJIJIE = "/api/shoujijie.php";

	private PhoneApi() {
	}

	public static void register(Backend b) {
		// objectData "mobile" | "shop": that banner's slides (dataId = phone / goods id)
		b.on("/api/slides2.php", "getBusinessCarousel", c -> {
			List<JsonObject> rows = c.store().findAll("businessSlides", "kind", MallApi.string(c));
			if (rows.isEmpty()) {
				return Api.fail("暂无广告");
			}
			return Api.ok(Api.page(rows, c));
		});
		b.on(SHOUJIJIE, "getMobileList", c -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject p : c.store().table("phones")) {
				JsonObject row = p.deepCopy();
				row.addProperty("mobile_img", Store.get(p, "mobile_img").split(",")[0]);
				rows.add(row);
			}
			return Api.ok(Api.page(rows, c));
		});
		b.on(SHOUJIJIE, "getMobileDetail", c -> MallApi.detail(c, "phones", "mobile_id", "该手机不存在"));
		// OrderRequst{mobile_id, token, receiveName, mobileNo, address, postNo}
		b.on(SHOUJIJIE, "buyMobile", c -> {
			JsonObject u = c.user();
			if (u == null) {
				return Api.notLoggedIn();
			}
			JsonObject p = c.store().find("phones", "mobile_id", c.str("mobile_id"));
			if (p == null) {
				return Api.fail("该手机不存在");
			}
			if (c.str("address") == null || c.str("address").trim().isEmpty()) {
				return Api.fail("请填写收货地址");
			}
			JsonObject o = MallApi.order(c, u, "mobile", "SJ", Store.get(p, "mobile_id"), Store.get(p, "mobile_name"),
					Store.get(p, "mobile_thumb"), Store.get(p, "mobile_price"));
			o.addProperty("receiveName", c.str("receiveName"));
			o.addProperty("mobileNo", c.str("mobileNo"));
			o.addProperty("address", c.str("address"));
			o.addProperty("postNo", c.str("postNo"));
			p.addProperty("join_number", String.valueOf(Integer.parseInt(Store.get(p, "join_number")) + 1));
			return Api.ok("下单成功，订单号" + Store.get(o, "orderNo") + "，请尽快支付", null);
		});
		b.on(SHOUJIJIE, "getMobileOrders", c -> MallApi.orders(c, true));
		b.on(SHOUJIJIE, "submitOrder", c -> MallApi.pay(c));
	}
}
