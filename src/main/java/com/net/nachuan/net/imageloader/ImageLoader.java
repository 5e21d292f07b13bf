/*
 * Caching, worker threads and the main-thread handler are static and shared by every ImageLoader;
 * only the view-to-url map belongs to an instance, so a load is checked only against views given
 * to the same loader. DisplayImage runs on the caller's thread, each PhotoLoader reads or
 * downloads and decodes on a worker, and the bitmap returns to the view through the main-looper
 * handler. Cached files are named by the MD5 of the url.
 */
package com.net.nachuan.net.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads images from the network into ImageViews: memory cache, then file cache
 * (FileManager.getSaveFilePath()), then download on a worker thread. Each ImageView remembers the
 * url it was last given, so a recycled list row never shows a late image of its former item.
 * A missing url or a failed load leaves the view as it is.
 */
public class ImageLoader {

	/** Largest width/height a decoded image keeps; bigger ones are sampled down. */
	private static final int MAX_SIZE = 1024;

	/**
	 * The budget is one eighth of the heap in KiB, and sizeOf reports each bitmap in KiB to match;
	 * a 256 MiB heap gives 32768 KiB.
	 */
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 1024 / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount() / 1024;
		}
	};

	/**
	 * At most three loads run at once; as daemon threads they do not keep the process alive.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "ImageLoader");
			thread.setDaemon(true);
			return thread;
		}
	});

	/**
	 * Results are posted to the main thread, where ImageView may be changed.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Weak keys let discarded views be collected; the map is synchronized because workers read it
	 * while the main thread writes it.
	 */
	private final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());

	public ImageLoader(Context context) {
	}

	public void DisplayImage(String url, ImageView imageView, boolean isLoadOnlyFromCache) {
		// Recorded before the url checks, so even an empty url replaces the view's earlier url and
		// makes any earlier pending load skip this view.
		imageViews.put(imageView, url);
		if (url == null || url.trim().length() == 0) {
			return;
		}
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		executor.execute(new PhotoLoader(url, imageView, isLoadOnlyFromCache));
	}

	private boolean isReused(ImageView imageView, String url) {
		// True when the view has since been given another url or has lost its entry, in which case
		// this load must leave the view alone.
		return !url.equals(imageViews.get(imageView));
	}

	private class PhotoLoader implements Runnable {
		private final String url;
		private final ImageView imageView;
		private final boolean onlyFromCache;

		PhotoLoader(String url, ImageView imageView, boolean onlyFromCache) {
			this.url = url;
			this.imageView = imageView;
			this.onlyFromCache = onlyFromCache;
		}

		@Override
		public void run() {
			// Skips the work if the view moved on while the task waited in the queue.
			if (isReused(imageView, url)) {
				return;
			}
			final Bitmap bitmap = getBitmap(url, onlyFromCache);
			if (bitmap == null) {
				return;
			}
			memoryCache.put(url, bitmap);
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Checked again on the main thread because the view may have been reused
					// during the download.
					if (!isReused(imageView, url)) {
						imageView.setImageBitmap(bitmap);
					}
				}
			});
		}
	}

	/** From the file cache, else (unless onlyFromCache) downloaded and saved there; null on failure. */
	private static Bitmap getBitmap(String url, boolean onlyFromCache) {
		File file = new File(FileManager.getSaveFilePath(), fileName(url));
		try {
			// A cached file that fails to decode falls through to a fresh download, and save
			// overwrites it.
			if (file.exists()) {
				Bitmap bitmap = decode(readAll(new FileInputStream(file)));
				if (bitmap != null) {
					return bitmap;
				}
			}
			if (onlyFromCache) {
				return null;
			}
			byte[] data = download(url);
			Bitmap bitmap = data == null ? null : decode(data);
			if (bitmap != null) {
				save(file, data);
			}
			return bitmap;
		} catch (Exception e) {
			return null;
		} catch (OutOfMemoryError e) {
			// Emptying the memory cache frees room for later decodes.
			memoryCache.evictAll();
			return null;
		}
	}

	private static byte[] download(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url.trim()).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		conn.setInstanceFollowRedirects(true);
		try {
			// Any status other than 200 gives null, so nothing is decoded or saved.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return readAll(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			// The stream is closed even when a read fails.
			in.close();
		}
	}

	/** Decodes, sampling down by powers of two until both sides fit MAX_SIZE. */
	private static Bitmap decode(byte[] data) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the image size.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		int scale = 1;
		// For example, 3000x2000 needs scale 4, giving 750x500, because at scale 2 the width is
		// still 1500.
		while (options.outWidth / scale > MAX_SIZE || options.outHeight / scale > MAX_SIZE) {
			scale *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = scale;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	/** Best effort: an image that cannot be saved is simply downloaded again next time. */
	private static void save(File file, byte[] data) {
		// Creates the cache folder if it is missing.
		file.getParentFile().mkdirs();
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(data);
		} catch (IOException e) {
			// Removes a partly written file so it is not read back later as a cached image.
			file.delete();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	private static String fileName(String url) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			// Padded to 32 hex digits so that leading zero bytes keep every name the same length.
			return String.format("%032x", new BigInteger(1, md5));
		} catch (Exception e) {
			// Fallback name used if MD5 or UTF-8 is unavailable.
			return String.valueOf(url.hashCode());
		}
	}
}
