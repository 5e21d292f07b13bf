/*
 * Backend replacement (the app's real backend can't be had): the house methods on /api/fangchan.php
 * (new houses, second-hand sale and rent, brokers). Lists filter by the codes of the app's
 * Constants (district, price, building type, total price, acreage, rent, distance) and the keyword,
 * and page by pageIndex/pageSize; details look up by id (objectData is the id string).
 * Enrolment for a house tour is the shared enroll (type "kanfang") of CommonApi.
 */
package com.ixtabex.inforport.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class HouseApi {
	static final String HOUSE = "/api/fangchan.php";
	/** City centre (the app's default map centre), used for distances when no position is sent. */
	static final double CENTRE_LAT = 35.105017, CENTRE_LON = 118.362902;

	/** Filter code -> {min, max} (max exclusive, -1 = open), per list of Constants. */
	private static final Map<String, double[]> NEW_PRICES = bands("164", 0, 5000, "166", 5000, 7000, "167", 7000,
			10000, "168", 10000, 15000, "169", 15000, -1);
	private static final Map<String, double[]> TOTALS = bands("170", 0, 30, "178", 30, 50, "171", 50, 80, "172",
			80, 100, "173", 100, 120, "174", 120, 150, "175", 150, 200, "176", 200, 300, "177", 300, -1);
	private static final Map<String, double[]> ACREAGES = bands("185", 0, 50, "186", 50, 70, "187", 70, 90, "188",
			90, 130, "189", 130, 150, "190", 150, 200, "191", 200, 300, "192", 300, -1);
	private static final Map<String, double[]> RENTS = bands("178", 0, 500, "179", 500, 1000, "180", 1000, 2000,
			"181", 2000, 3000, "182", 3000, 5000, "183", 5000, 8000, "184", 8000, -1);
	/** Distance codes (km): 1 within 3, 2 within 5, 3 within 10, 4 beyond 10. */
	private static final Map<String, double[]> DISTANCES = bands("1", 0, 3, "2", 0, 5, "3", 0, 10, "4", 10, -1);

	private HouseApi() {
	}

	public static void register(Backend b) {
		b.on(HOUSE, "getNewHouselist", c -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject h : c.store().table("newHouses")) {
				if (contains(h, "buildName", c.str("key")) && district(h, c) && code(h, "ftype", c.str("ftype"))
						&& inBand(NEW_PRICES, c.str("price"), num(Store.get(h, "price")))
						&& inBand(DISTANCES, c.str("distance"), km(h, c))) {
					rows.add(h);
				}
			}
			return Api.ok(Api.page(rows, c));
		});
		b.on(HOUSE, "getNewHouseDetail", c -> detail(c, "newHouses", "buildId"));
		b.on(HOUSE, "getSecondHouselist", c -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject h : c.store().table("secondHouses")) {
				if (district(h, c) && code(h, "typeCode", c.str("houseType"))
						&& inBand(TOTALS, c.str("totalPrice"), num(Store.get(h, "totalPrice")))
						&& inBand(ACREAGES, c.str("acreage"), num(Store.get(h, "acreage")))) {
					rows.add(h);
				}
			}
			return Api.ok(Api.page(rows, c));
		});
		b.on(HOUSE, "getSecondHouseDetail", c -> detail(c, "secondHouses", "houseId"));
		b.on(HOUSE, "getRentHouselist", c -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject h : c.store().table("rentHouses")) {
				if (district(h, c) && inBand(RENTS, c.str("rent"), num(Store.get(h, "rent")))
						&& inBand(ACREAGES, c.str("acreage"), num(Store.get(h, "acreage")))) {
					rows.add(h);
				}
			}
			return Api.ok(Api.page(rows, c));
		});
		b.on(HOUSE, "getRentHouseDetail", c -> detail(c, "rentHouses", "houseId"));
		b.on(HOUSE, "getBrokerlist", c -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject br : c.store().table("brokers")) {
				rows.add(withCounts(c.store(), br));
			}
			return Api.ok(Api.page(rows, c));
		});
		// the broker with counts and his houses; houseType tells the kind (出售 / 出租) there
		b.on(HOUSE, "getBrokerDetail", c -> {
			JsonObject br = c.data() == null ? null : c.store().find("brokers", "brokerId", c.token());
			if (br == null) {
				return Api.fail("经纪人不存在");
			}
			JsonObject d = withCounts(c.store(), br);
			JsonArray houses = new JsonArray();
			for (JsonObject h : c.store().findAll("secondHouses", "broker", Store.get(br, "brokerId"))) {
				houses.add(brokerHouse(h, "出售", Store.get(h, "totalPrice")));
			}
			for (JsonObject h : c.store().findAll("rentHouses", "broker", Store.get(br, "brokerId"))) {
				houses.add(brokerHouse(h, "出租", Store.get(h, "rent") + "元/月"));
			}
			d.add("dataList", houses);
			return Api.ok(d);
		});
	}

	private static Object detail(Call c, String table, String idField) {
		JsonObject h = c.data() == null ? null : c.store().find(table, idField, c.token());
		return h == null ? Api.fail("房源不存在") : Api.ok(h);
	}

	private static JsonObject withCounts(Store s, JsonObject br) {
		JsonObject o = br.deepCopy();
		int sale = s.findAll("secondHouses", "broker", Store.get(br, "brokerId")).size();
		int rent = s.findAll("rentHouses", "broker", Store.get(br, "brokerId")).size();
		o.addProperty("houseCount", String.valueOf(sale));
		o.addProperty("rentCount", String.valueOf(rent));
		o.addProperty("total", String.valueOf(sale + rent));
		return o;
	}

	private static JsonObject brokerHouse(JsonObject h, String kind, String price) {
		JsonObject o = new JsonObject();
		for (String f : new String[] { "houseId", "houseName", "publishDate", "houseImg" }) {
			o.addProperty(f, Store.get(h, f));
		}
		o.addProperty("houseType", kind);
		o.addProperty("description", Store.get(h, "houseMemo"));
		o.addProperty("price", price);
		return o;
	}

	/** District code: empty or "0" (不限) takes all. */
	private static boolean district(JsonObject h, Call c) {
		String d = c.str("district");
		return d == null || d.isEmpty() || "0".equals(d) || d.equals(Store.get(h, "district"));
	}

	private static boolean code(JsonObject h, String field, String value) {
		return value == null || value.isEmpty() || value.equals(Store.get(h, field));
	}

	private static boolean contains(JsonObject h, String field, String key) {
		return key == null || key.isEmpty() || String.valueOf(Store.get(h, field)).contains(key);
	}

	/** No code / an unknown code (不限) takes all; a value that is no number is in no band. */
	private static boolean inBand(Map<String, double[]> bands, String code, double value) {
		double[] band = code == null ? null : bands.get(code);
		if (band == null) {
			return true;
		}
		return !Double.isNaN(value) && value >= band[0] && (band[1] < 0 || value < band[1]);
	}

	private static double km(JsonObject h, Call c) {
		double lat = num(c.str("lat")), lon = num(c.str("lon"));
		if (Double.isNaN(lat) || Double.isNaN(lon)) {
			lat = CENTRE_LAT;
			lon = CENTRE_LON;
		}
		return meters(lat, lon, num(Store.get(h, "lat")), num(Store.get(h, "lon"))) / 1000;
	}

	/** Great-circle distance in metres. */
	static double meters(double lat1, double lon1, double lat2, double lon2) {
		double r = Math.PI / 180, dLat = (lat2 - lat1) * r, dLon = (lon2 - lon1) * r;
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1 * r) * Math.cos(lat2 * r) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** The leading number of a value such as "120平米" or "85万"; NaN if none. */
	static double num(String s) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("^\\s*(\\d+(\\.\\d+)?)").matcher(s == null ? "" : s);
		return m.find() ? Double.parseDouble(m.group(1)) : Double.NaN;
	}

	private static Map<String, double[]> bands(Object... v) {
		Map<String, double[]> m = new HashMap<String, double[]>();
		for (int i = 0; i < v.length; i += 3) {
			m.put((String) v[i], new double[] { ((Number) v[i + 1]).doubleValue(), ((Number) v[i + 2]).doubleValue() });
		}
		return m;
	}
}
