/*
 * Downloads a URL with GET and returns the whole body as a byte array, or null when the status is
 * not 200.
 */
package com.ixtabex.inforport.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载图片数据
 */
public class HttpUtils {

	/**
	 * GET 图片地址，返回字节；失败返回 null
	 */
	public static byte[] getImage(String url) throws Exception {
		// Failures while opening or reading are thrown to the caller; only a non-200 status is
		// turned into null.
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			// Any other status, including other 2xx codes, returns null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				out.write(b, 0, n);
			}
			in.close();
			return out.toByteArray();
		} finally {
			// The finally block disconnects on every path inside the try, including the early null
			// return.
			conn.disconnect();
		}
	}
}
