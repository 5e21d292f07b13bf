/*
 * Builds multipart/form-data POST bodies by hand over HttpURLConnection, for profile updates with
 * an avatar and for new flea-market posts with images. Calls must run in this order: open, then
 * writeField and writeFile for each part, then finish, which closes the body and reads the reply.
 * Both public methods catch every exception and return null, so callers treat null as a network
 * failure.
 */
package com.ixtabex.inforport.secondhand.bean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import com.ixtabex.inforport.AppConfig;

/**
 * 个人中心接口：以 multipart/form-data 上传个人信息（含头像文件）、发布跳蚤信息（含图片）
 */
public class PersonalCenterApi extends BaseJson {
	/**
	 * Every part starts with "--" plus this boundary and the body ends with it plus "--", so it
	 * must not occur inside any field value or file.
	 */
	private static final String BOUNDARY = "----InforPortFormBoundary";

	/**
	 * 更新个人信息，path 处有文件时一并上传为头像
	 * 
	 * @return 服务器返回的 JSON，网络出错时为 null
	 */
	public static String uploadimg(String token, String realName, String qq, String email, String path) {
		try {
			HttpURLConnection conn = open(AppConfig.RESET_INFO_URL);
			OutputStream out = conn.getOutputStream();
			writeField(out, "token", token);
			writeField(out, "realName", realName);
			writeField(out, "qq", qq);
			writeField(out, "email", email);
			File file = new File(path);
			// The portrait part is added only when path names an existing regular file; otherwise
			// the other fields are still sent. A null path makes the File constructor throw, so
			// the method returns null.
			if (file.isFile()) {
				writeFile(out, "portrait", file);
			}
			return finish(conn, out);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 发布跳蚤信息，imgPaths 处的图片一并上传（字段 img）
	 * 
	 * @return 服务器返回的 JSON，网络出错时为 null
	 */
	public static String addFlea(String token, String content, String telNo, List<String> imgPaths) {
		try {
			HttpURLConnection conn = open(AppConfig.ADD_FLEA_URL);
			OutputStream out = conn.getOutputStream();
			writeField(out, "token", token);
			writeField(out, "content", content);
			writeField(out, "telNo", telNo);
			// Each image becomes its own part under the same field name img. An empty list sends
			// no image part, and a missing file aborts with null.
			for (String path : imgPaths) {
				writeFile(out, "img", new File(path));
			}
			return finish(conn, out);
		} catch (Exception e) {
			return null;
		}
	}

	private static HttpURLConnection open(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		return conn;
	}

	private static void writeField(OutputStream out, String name, String value) throws Exception {
		// A null value is sent as an empty field. For example, name "qq" with value "123" gives
		// the boundary line, a Content-Disposition line, a blank line, then 123 and CRLF.
		out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n"
				+ (value == null ? "" : value) + "\r\n").getBytes("UTF-8"));
	}

	private static void writeFile(OutputStream out, String name, File file) throws Exception {
		// Every file is labelled image/jpeg, whatever its real format.
		out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name + "\"; filename=\""
				+ file.getName() + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
		FileInputStream in = new FileInputStream(file);
		copy(in, out);
		in.close();
		// The CRLF ends the file bytes before the next boundary line.
		out.write("\r\n".getBytes("UTF-8"));
	}

	/** 写完表单结尾，读回服务器的应答 */
	private static String finish(HttpURLConnection conn, OutputStream out) throws Exception {
		// The closing boundary has a trailing "--" that marks the end of the form; closing the
		// stream completes the request body.
		out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		out.close();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// getInputStream throws for HTTP error codes of 400 and above, so such replies also end as
		// null.
		InputStream in = conn.getInputStream();
		copy(in, body);
		in.close();
		return body.toString("UTF-8");
	}

	private static void copy(InputStream in, OutputStream out) throws Exception {
		byte[] buf = new byte[4096];
		int n;
		// The loop ends when read returns -1 at the end of the stream.
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
	}
}
