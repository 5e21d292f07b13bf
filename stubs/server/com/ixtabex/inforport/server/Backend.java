/*
 * Backend replacement (the app's real backend can't be had): one small HTTP server on 127.0.0.1,
 * set as the JVM's HTTP proxy so every HttpURLConnection of the app reaches it whatever host its
 * URL names. https URLs reach the same routes through a CONNECT tunnel (the JVM's HTTPS proxy) to
 * an HTTPS server whose certificate (backend.p12, for the hosts the app names) the JVM is set to
 * trust. Routes by path (e.g. /api/member.php) plus the body's methodName; unknown routes and
 * image URLs answer 404. Each module registers its methods with one XxxApi.register(this) line below.
 */
package com.ixtabex.inforport.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

public class Backend {
	private static Backend running;

	private final Store store = new Store();
	private final Map<String, Handler> routes = new HashMap<String, Handler>();
	private HttpServer server;
	private HttpsServer tlsServer;
	private ServerSocket tunnel;
	private volatile boolean down;
	private final Set<String> cleartext = new HashSet<String>();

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
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(running.tunnel.getLocalPort()));
		return running;
	}

	public Store store() {
		return store;
	}

	/** Reloads the seed (drops sessions, codes, paid marks and every write). */
	public void reset() {
		store.reset();
		down = false;
		cleartext.clear();
	}

	/** The paths of the backend's methods that were called over plain http since the last reset. */
	public Set<String> cleartext() {
		return cleartext;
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
			tlsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			tlsServer.setHttpsConfigurator(new HttpsConfigurator(trustedContext()));
			tunnel = new ServerSocket(0, 50, server.getAddress().getAddress());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		for (HttpServer s : new HttpServer[] { server, tlsServer }) {
			s.createContext("/", ex -> serve(ex));
			s.setExecutor(Executors.newCachedThreadPool(daemons));
		}
		// started from a daemon thread so that the dispatcher threads are daemons too
		Thread starter = daemons.newThread(() -> {
			server.start();
			tlsServer.start();
		});
		daemons.newThread(() -> tunnel(daemons)).start();
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** The server's key and certificate, which the JVM's HTTPS connections are set to trust too. */
	private static SSLContext trustedContext() throws Exception {
		char[] password = "backend".toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = Backend.class.getResourceAsStream("backend.p12")) {
			keys.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, password);
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(keys);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
		return context;
	}

	/** The HTTPS proxy: answers each CONNECT and pipes its bytes to the HTTPS server. */
	private void tunnel(ThreadFactory daemons) {
		while (true) {
			try {
				final Socket client = tunnel.accept();
				daemons.newThread(() -> {
					try {
						InputStream in = client.getInputStream();
						for (int last = 0, c; last != 0x0d0a0d0a && (c = in.read()) != -1;) {
							last = last << 8 | c; // up to the blank line that ends the CONNECT request
						}
						client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("US-ASCII"));
						Socket tls = new Socket(tlsServer.getAddress().getAddress(), tlsServer.getAddress().getPort());
						daemons.newThread(() -> pipe(client, tls)).start();
						pipe(tls, client);
					} catch (IOException e) {
						close(client);
					}
				}).start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private static void pipe(Socket from, Socket to) {
		byte[] b = new byte[8192];
		try {
			InputStream in = from.getInputStream();
			OutputStream out = to.getOutputStream();
			for (int n; (n = in.read(b)) > 0;) {
				out.write(b, 0, n);
				out.flush();
			}
		} catch (IOException e) {
			// the other side closed
		}
		close(from);
		close(to);
	}

	private static void close(Socket s) {
		try {
			s.close();
		} catch (IOException e) {
			// already closed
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
					if (!(ex instanceof HttpsExchange)) {
						cleartext.add(call.path());
					}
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
