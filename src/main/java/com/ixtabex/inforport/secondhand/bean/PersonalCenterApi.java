package com.ixtabex.inforport.secondhand.bean;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import com.ixtabex.inforport.AppConfig;

/**
 * 个人中心接口：以 multipart/form-data 上传个人信息（含头像文件）
 */
public class PersonalCenterApi extends BaseJson {
	private static final String BOUNDARY = "----InforPortFormBoundary";

	/**
	 * 更新个人信息，path 处有文件时一并上传为头像
	 * 
	 * @return 服务器返回的提示信息
	 */
	public static String uploadimg(String token, String realName, String qq, String email, String path) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(AppConfig.RESET_INFO_URL).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			OutputStream out = conn.getOutputStream();
			writeField(out, "token", token);
			writeField(out, "realName", realName);
			writeField(out, "qq", qq);
			writeField(out, "email", email);
			File file = new File(path);
			if (file.isFile()) {
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"portrait\"; filename=\""
						+ file.getName() + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
				FileInputStream in = new FileInputStream(file);
				copy(in, out);
				in.close();
				out.write("\r\n".getBytes("UTF-8"));
			}
			out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			out.close();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream in = conn.getInputStream();
			copy(in, body);
			in.close();
			return new JSONObject(body.toString("UTF-8")).getString("message");
		} catch (Exception e) {
			return strErr;
		}
	}

	/**
	 * 发布跳蚤信息，imgPaths 处的图片一并上传（字段 img）
	 * 
	 * @return 服务器返回的 JSON，网络出错时为 null
	 */
	public static String addFlea(String token, String content, String telNo, java.util.List<String> imgPaths) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(AppConfig.ADD_FLEA_URL).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			OutputStream out = conn.getOutputStream();
			writeField(out, "token", token);
			writeField(out, "content", content);
			writeField(out, "telNo", telNo);
			for (String path : imgPaths) {
				File file = new File(path);
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"img\"; filename=\""
						+ file.getName() + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
				FileInputStream in = new FileInputStream(file);
				copy(in, out);
				in.close();
				out.write("\r\n".getBytes("UTF-8"));
			}
			out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			out.close();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream in = conn.getInputStream();
			copy(in, body);
			in.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	private static void writeField(OutputStream out, String name, String value) throws Exception {
		out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n"
				+ (value == null ? "" : value) + "\r\n").getBytes("UTF-8"));
	}

	private static void copy(InputStream in, OutputStream out) throws Exception {
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
	}
}
