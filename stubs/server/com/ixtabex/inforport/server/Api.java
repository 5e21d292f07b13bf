/*
 * Backend replacement (the app's real backend can't be had): builders of the app's
 * response shapes (WxResponse, ListResponse, the asmx {"d": "..."} wrapper).
 */
package com.ixtabex.inforport.server;

import java.util.List;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class Api {
	static final Gson GSON = new Gson();

	private Api() {
	}

	/** {"result":"ok","message":"成功","objectData":...} */
	public static JsonObject ok(Object objectData) {
		return ok("成功", objectData);
	}

	public static JsonObject ok(String message, Object objectData) {
		JsonObject o = new JsonObject();
		o.addProperty("result", "ok");
		o.addProperty("message", message);
		o.add("objectData", tree(objectData));
		return o;
	}

	/** {"result":"fail","message":...} */
	public static JsonObject fail(String message) {
		JsonObject o = new JsonObject();
		o.addProperty("result", "fail");
		o.addProperty("message", message);
		return o;
	}

	public static JsonObject notLoggedIn() {
		return fail("未登录或登录超时，请重新登录");
	}

	/** ListResponse of one page of rows, by objectData pageIndex (1-based) / pageSize (defaults 1 / 10). */
	public static JsonObject page(List<JsonObject> rows, Call call) {
		int index = num(call.str("pageIndex"), 1);
		int size = num(call.str("pageSize"), 10);
		if (index < 1) {
			index = 1;
		}
		if (size < 1) {
			size = 10;
		}
		JsonArray list = new JsonArray();
		for (int i = (index - 1) * size; i < rows.size() && i < index * size; i++) {
			list.add(rows.get(i));
		}
		JsonObject o = new JsonObject();
		o.addProperty("rowsCount", String.valueOf(rows.size()));
		o.addProperty("pageCount", String.valueOf((rows.size() + size - 1) / size));
		o.add("dataList", list);
		return o;
	}

	/** {"d":"<inner as JSON string>"} as the merchant .asmx services answer. */
	public static JsonObject asmx(Object inner) {
		JsonObject o = new JsonObject();
		o.addProperty("d", inner instanceof String ? (String) inner : GSON.toJson(tree(inner)));
		return o;
	}

	static JsonElement tree(Object value) {
		if (value instanceof JsonElement) {
			return (JsonElement) value;
		}
		return GSON.toJsonTree(value);
	}

	static int num(String s, int dflt) {
		try {
			return s == null || s.isEmpty() ? dflt : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}
}
