/*
 * Backend replacement (the app's real backend can't be had): the in-memory store, seeded from
 * seed.json (one key per table, each a JSON array of objects), plus sessions, verification codes
 * (the SMS service is not rebuilt) and the paid marks (billing is not rebuilt).
 */
package com.ixtabex.inforport.server;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class Store {
	private final Map<String, List<JsonObject>> tables = new LinkedHashMap<String, List<JsonObject>>();
	private final Map<String, String> sessions = new HashMap<String, String>();
	private final Map<String, String> verCodes = new HashMap<String, String>();
	private final Set<String> paid = new HashSet<String>();
	private final Random random = new Random();

	Store() {
		reset();
	}

	/** Drops everything and reloads seed.json. */
	public synchronized void reset() {
		tables.clear();
		sessions.clear();
		verCodes.clear();
		paid.clear();
		try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
			for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(in).getAsJsonObject().entrySet()) {
				List<JsonObject> rows = table(e.getKey());
				for (JsonElement row : e.getValue().getAsJsonArray()) {
					rows.add(row.getAsJsonObject());
				}
			}
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The rows of a table (mutable; created if absent). */
	public synchronized List<JsonObject> table(String name) {
		List<JsonObject> rows = tables.get(name);
		if (rows == null) {
			rows = new ArrayList<JsonObject>();
			tables.put(name, rows);
		}
		return rows;
	}

	/** The first row whose field equals value (compared as strings), or null. */
	public synchronized JsonObject find(String table, String field, String value) {
		for (JsonObject row : table(table)) {
			if (value != null && value.equals(get(row, field))) {
				return row;
			}
		}
		return null;
	}

	/** The rows whose field equals value. */
	public synchronized List<JsonObject> findAll(String table, String field, String value) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject row : table(table)) {
			if (value != null && value.equals(get(row, field))) {
				out.add(row);
			}
		}
		return out;
	}

	/** One more than the largest numeric "id" of the table, as a string. */
	public synchronized String nextId(String table) {
		long max = 0;
		for (JsonObject row : table(table)) {
			try {
				max = Math.max(max, Long.parseLong(get(row, "id")));
			} catch (NumberFormatException e) {
				// not numeric
			}
		}
		return String.valueOf(max + 1);
	}

	/** A field of a row as a String, or null. */
	public static String get(JsonObject row, String field) {
		JsonElement v = row == null ? null : row.get(field);
		return v == null || v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString();
	}

	/** Opens a session for a user (row of "users") and gives its token. */
	public synchronized String login(JsonObject user) {
		String token = UUID.randomUUID().toString().replace("-", "");
		sessions.put(token, get(user, "id"));
		return token;
	}

	/** The user of a session token, or null. */
	public synchronized JsonObject user(String token) {
		String id = token == null ? null : sessions.get(token);
		return id == null ? null : find("users", "id", id);
	}

	/** A fresh random 6-digit code for a mobile, kept until replaced. */
	public synchronized String newVerCode(String mobile) {
		String code = String.format("%06d", random.nextInt(1000000));
		verCodes.put(mobile, code);
		return code;
	}

	/** The code last sent to a mobile (what the user reads in the SMS), or null. */
	public synchronized String verCode(String mobile) {
		return verCodes.get(mobile);
	}

	/** A test's own call: marks one order / vip purchase paid. */
	public synchronized void markPaid(String id) {
		paid.add(id);
	}

	public synchronized boolean isPaid(String id) {
		return paid.contains(id);
	}
}
