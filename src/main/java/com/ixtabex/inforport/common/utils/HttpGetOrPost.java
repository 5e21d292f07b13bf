/*
 * Sends a JSON string by synchronous POST and returns the response body as text. A failed request
 * or an empty body gives "{}" instead, so callers always get a non-empty string.
 */
package com.ixtabex.inforport.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步的 HTTP POST（在后台线程调用）：发送 JSON，返回应答正文（ASMX 服务的应答为 {"d":"..."}）
 */
public class HttpGetOrPost {

	/**
	 * 以 application/json 提交 body；网络出错时返回 "{}"，从不返回 null
	 */
	public static String getHttpPost(String url, String body) throws UnsupportedEncodingException {
		// Encoding runs before the try, so an UnsupportedEncodingException from here reaches the
		// caller instead of becoming "{}".
		byte[] data = body.getBytes("UTF-8");
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Connect and read each time out after 10 seconds; a timeout lands in the generic
			// catch and returns "{}".
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();
			// At status 400 or above the error stream is read, so an error body is returned just
			// like a normal reply. getErrorStream can give null, which the next check handles.
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			if (in != null) {
				byte[] b = new byte[4096];
				int n;
				while ((n = in.read(b)) != -1) {
					buf.write(b, 0, n);
				}
				in.close();
			}
			// A reply with no body, for example a 204, also becomes "{}".
			return buf.size() > 0 ? buf.toString("UTF-8") : "{}";
		} catch (UnsupportedEncodingException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			return "{}";
		} finally {
			// conn stays null when building the URL or opening the connection failed.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
