// Replacement for KJFrame (org.kymjs.kjframe), written for this project from its callers.
package org.kymjs.kjframe;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

import android.os.Handler;
import android.os.Looper;

/**
 * POSTs the HttpParams body (JSON, UTF-8) on a worker thread with HttpURLConnection (so the JVM
 * proxy setting applies) and calls back on the main thread.
 */
public class KJHttp {

	private static final ExecutorService WORKERS = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "KJHttp");
			thread.setDaemon(true);
			return thread;
		}
	});

	public void post(final String url, final HttpParams params, final HttpCallBack callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		WORKERS.execute(new Runnable() {
			@Override
			public void run() {
				Runnable result;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url.trim()).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(30000);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
					OutputStream out = conn.getOutputStream();
					out.write(params.toString().getBytes("UTF-8"));
					out.close();
					final int code = conn.getResponseCode();
					if (code >= 200 && code < 300) {
						final String body = read(conn.getInputStream());
						result = new Runnable() {
							@Override
							public void run() {
								callBack.onSuccess(body);
							}
						};
					} else {
						final String msg = read(conn.getErrorStream());
						result = failure(callBack, new IOException("HTTP " + code), code, msg);
					}
					conn.disconnect();
				} catch (Exception e) {
					result = failure(callBack, e, -1, String.valueOf(e.getMessage()));
				}
				final Runnable deliver = result;
				main.post(new Runnable() {
					@Override
					public void run() {
						try {
							deliver.run();
						} finally {
							callBack.onFinish();
						}
					}
				});
			}
		});
	}

	private static Runnable failure(final HttpCallBack callBack, final Throwable t,
			final int errorNo, final String msg) {
		return new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(t, errorNo, msg);
			}
		};
	}

	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
