/*
 * Loads a bitmap for an image address from one of three places: an in-memory map of soft
 * references, a file in a local directory, or a network download on a new thread. A hit in memory
 * or on disk is returned at once. Otherwise loadBitmap returns null, and the downloaded bitmap is
 * later handed to the ImageCallBack on the calling thread through a Handler. The download thread
 * also fills the memory map and writes the image as a PNG file, so the next call for the same
 * address is served locally.
 */
package com.ixtabex.inforport.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;

public class MyImageLoader {

	/**
	 * Receives the view passed to loadBitmap together with the downloaded bitmap, which is null
	 * when the downloaded bytes could not be decoded.
	 */
	public interface ImageCallBack {
		public void imageLoad(ImageView imageView, Bitmap bitmap);
	}

	private Context context;
	// 内存缓存：图片地址 -> 软引用的图片
	private ConcurrentHashMap<String, SoftReference<Bitmap>> imageCache = null;
	// 本地缓存目录
	private String filePath;

	/**
	 * filePath is joined to file names with no separator, so it has to end with a path separator
	 * for cached files to land inside the directory.
	 */
	public MyImageLoader(String filePath) {
		this.filePath = filePath;
		imageCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();
	}

	/**
	 * 先查内存缓存，再查本地文件，都没有时后台下载并通过回调返回
	 */
	public Bitmap loadBitmap(final ImageView imageView, final String imageURL,
			final ImageCallBack imageCallBack) {
		// A key whose soft reference has been cleared, or that holds null from a failed decode,
		// skips the file lookup and goes straight to a fresh download.
		if (imageCache.containsKey(imageURL)) {
			SoftReference<Bitmap> reference = imageCache.get(imageURL);
			Bitmap bitmap = reference.get();
			if (bitmap != null) {
				return bitmap;
			}
		}
		else {
			// 文件名为去掉 "/"、":"、"_" 后的图片地址
			String bitmapName = imageURL.replace("/", "").replace(":", "")
					.replace("_", "");
			// For example, an address such as a.b/c_1.png becomes the file name a.bc1.png.
			File cacheDir = new File(filePath);
			// listFiles returns null when the directory does not exist, and that case falls
			// through to a download; otherwise the listing is scanned for an exact name match.
			File[] cacheFiles = cacheDir.listFiles();
			int i = 0;
			if (null != cacheFiles) {
				for (; i < cacheFiles.length; i++) {
					if (bitmapName.equals(cacheFiles[i].getName())) {
						break;
					}
				}
				if (i < cacheFiles.length) {
					return BitmapFactory.decodeFile(filePath + bitmapName);
				}
			}
		}
		// new Handler() binds to the Looper of the calling thread, so loadBitmap must be called on
		// a thread that has a Looper, normally the UI thread, and the callback then runs there.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
						imageCallBack.imageLoad(imageView, (Bitmap) msg.obj);

			}
		};
		new Thread() {
			@Override
			public void run() {
				byte[] data = null;
				try {
					// Any download exception leaves data null; then nothing is cached, no file is
					// written and the callback is never invoked.
					data = HttpUtils.getImage(imageURL);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				if (null!=data) {
					Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					if (bitmap != null) {
						Log.i("图片缓存测试", "地址为" + imageURL + "的图片大小为" + bitmap.getRowBytes());
					}

					// The bitmap is cached and sent to the callback before the null check, so a
					// failed decode still reaches the callback as null and leaves an empty soft
					// reference in the map.
					imageCache.put(imageURL, new SoftReference<Bitmap>(bitmap));
					Message msg = handler.obtainMessage(0, bitmap);
					handler.sendMessage(msg);
					if (bitmap == null) {
						return;
					}
					File dir = new File(filePath);
					Log.i("图片缓存测试", "目录为" + filePath);
					if (!dir.exists()) {
						dir.mkdirs();
					}
					// The name is built the same way as in the lookup above, so the two must
					// change together or cached files will never be found.
					File bitmapFile = new File(filePath
							+ imageURL.replace("/", "").replace(":", "")
									.replace("_", ""));
					Log.i("图片缓存测试", "将要创建的文件：" + bitmapFile.getName());
					if (!bitmapFile.exists()) {
						try {
							bitmapFile.createNewFile();
							Log.i("图片缓存测试", "成功创建文件：" + bitmapFile.getName());
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					try {
						FileOutputStream fos = new FileOutputStream(bitmapFile);
						// PNG is lossless, so the quality value of 100 has no effect on the
						// output.
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
						Log.i("图片缓存测试", "地址为" + imageURL + "的图片为空");
						fos.close();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
		// Reaching this line means no usable local copy was found, and the result arrives later
		// through the callback.
		return null;
	}
}
