/*
 * Backend replacement (the app's real backend can't be had): one small HTTP server on 127.0.0.1,
 * set as the JVM's HTTP proxy so every HttpURLConnection of the app reaches it whatever host its
 * URL names. Routes by path (e.g. /api/member.php) plus the body's methodName; unknown routes and
 * image URLs answer 404. Each module registers its methods with one XxxApi.register(this) line below.
 */
package com.ixtabex.inforport.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class Backend {
	private static Backend running;

	private final Store store = new Store();
	private final Map<String, Handler> routes = new HashMap<String, Handler>();
	private HttpServer server;
	private volatile boolean down;

	private Backend() {
		AccountApi.register(this);
		CommonApi.register(this);
		MallApi.register(this);
		PhoneApi.register(this);
		HouseApi.register(this);
		MerchantApi.register(this);
		RecruitApi.register(this);
		FleaApi.register(this);
		WeddingApi.register(this);
		AutoApi.register(this);
		TravelApi.register(this);
		HomeApi.register(this);
	}

	/** Starts the server once per JVM (later calls give the running one) and points the HTTP proxy at it. */
	public static synchronized Backend start() {
		if (running == null) {
			Backend b = new Backend();
			b.listen();
			running = b;
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(running.port()));
		return running;
	}

	public Store store() {
		return store;
	}

	/** Reloads the seed (drops sessions, codes, paid marks and every write). */
	public void reset() {
		store.reset();
		down = false;
	}

	/** While down, every request answers 500, as a network or server error would (a test's own call). */
	public void down(boolean down) {
		this.down = down;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** Registers a method: methodName null for bodies without one (.asmx calls, multipart uploads). */
	public void on(String path, String methodName, Handler handler) {
		routes.put(key(path, methodName), handler);
	}

	private static String key(String path, String methodName) {
		return methodName == null ? path : path + "#" + methodName;
	}

	private void listen() {
		final ThreadFactory daemons = new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "backend");
				t.setDaemon(true);
				return t;
			}
		};
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		server.createContext("/", ex -> serve(ex));
		server.setExecutor(Executors.newCachedThreadPool(daemons));
		// started from a daemon thread so that the dispatcher thread is a daemon too
		Thread starter = daemons.newThread(() -> server.start());
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private void serve(HttpExchange ex) throws IOException {
		int status = 200;
		byte[] out;
		try {
			if (down) {
				throw new IOException("backend down");
			}
			Call call = new Call(this, ex.getRequestURI().getPath(),
					ex.getRequestHeaders().getFirst("Content-Type"), read(ex.getRequestBody()));
			Handler h = call.method() != null ? routes.get(key(call.path(), call.method())) : null;
			if (h == null) {
				h = routes.get(call.path());
			}
			Object answer = null;
			if (h != null) {
				synchronized (store) {
					answer = h.handle(call);
				}
			}
			if (answer == null) {
				status = 404;
				out = new byte[0];
			} else {
				out = (answer instanceof String ? (String) answer : Api.GSON.toJson(Api.tree(answer)))
						.getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;) {
			buf.write(b, 0, n);
		}
		return buf.toByteArray();
	}
}
