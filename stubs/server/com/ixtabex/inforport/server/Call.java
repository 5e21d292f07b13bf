/*
 * Backend replacement (the app's real backend can't be had): one request as a handler sees it.
 * JSON bodies {"methodName": M, "objectData": ...}, plain JSON bodies (.asmx) and multipart/form-data.
 */
package com.ixtabex.inforport.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class Call {
	/** One uploaded file of a multipart body. */
	public static class Upload {
		public final String name;
		public final String fileName;
		public final byte[] data;

		Upload(String name, String fileName, byte[] data) {
			this.name = name;
			this.fileName = fileName;
			this.data = data;
		}
	}

	private final Backend backend;
	private final String path;
	private final String body;
	private final JsonObject json;
	private final Map<String, String> parts = new LinkedHashMap<String, String>();
	private final List<Upload> files = new ArrayList<Upload>();

	Call(Backend backend, String path, String contentType, byte[] raw) {
		this.backend = backend;
		this.path = path;
		String boundary = boundary(contentType);
		if (boundary != null) {
			this.body = new String(raw, StandardCharsets.ISO_8859_1);
			this.json = null;
			parseMultipart(boundary);
		} else {
			this.body = new String(raw, StandardCharsets.UTF_8);
			this.json = parse(body);
		}
	}

	public String path() {
		return path;
	}

	public String body() {
		return body;
	}

	/** The whole body as a JSON object, or null. */
	public JsonObject json() {
		return json;
	}

	/** methodName of the body, or null. */
	public String method() {
		return json != null && json.has("methodName") && json.get("methodName").isJsonPrimitive()
				? json.get("methodName").getAsString() : null;
	}

	/** objectData of the body, or null. */
	public JsonElement data() {
		return json == null || !json.has("objectData") || json.get("objectData").isJsonNull() ? null
				: json.get("objectData");
	}

	/** A field of objectData as a String (null if absent). */
	public String str(String field) {
		JsonElement d = data();
		if (d == null || !d.isJsonObject()) {
			return null;
		}
		JsonElement v = d.getAsJsonObject().get(field);
		return v == null || v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString();
	}

	/** objectData's token, or objectData itself when it is a string. */
	public String token() {
		JsonElement d = data();
		if (d != null && d.isJsonPrimitive()) {
			return d.getAsString();
		}
		return str("token");
	}

	/** The user of token(), or null. */
	public JsonObject user() {
		return backend.store().user(token());
	}

	public Store store() {
		return backend.store();
	}

	/** A text field of a multipart body (null if absent). */
	public String part(String name) {
		return parts.get(name);
	}

	/** The files of a multipart body. */
	public List<Upload> files() {
		return files;
	}

	private static JsonObject parse(String s) {
		try {
			JsonElement e = JsonParser.parseString(s);
			return e.isJsonObject() ? e.getAsJsonObject() : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String boundary(String contentType) {
		if (contentType == null || !contentType.toLowerCase().startsWith("multipart/")) {
			return null;
		}
		for (String p : contentType.split(";")) {
			p = p.trim();
			if (p.startsWith("boundary=")) {
				return p.substring(9).replace("\"", "");
			}
		}
		return null;
	}

	private void parseMultipart(String boundary) {
		String sep = "--" + boundary;
		for (String chunk : body.split(java.util.regex.Pattern.quote(sep))) {
			int head = chunk.indexOf("\r\n\r\n");
			if (head < 0) {
				continue;
			}
			String headers = chunk.substring(0, head);
			String content = chunk.substring(head + 4);
			if (content.endsWith("\r\n")) {
				content = content.substring(0, content.length() - 2);
			}
			String name = attr(headers, "name");
			String fileName = attr(headers, "filename");
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			if (fileName != null) {
				files.add(new Upload(name, fileName, bytes));
			} else if (name != null) {
				parts.put(name, new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	private static String attr(String headers, String key) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? m.group(1) : null;
	}
}
