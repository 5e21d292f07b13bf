package com.net.nachuan.net.imageloader;

import android.os.Environment;

/**
 * Finds where the image loader keeps its files.
 */
public class CommonUtil {

	/** Whether shared (SD card) storage is mounted and writable. */
	public static boolean hasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * The root folder for the loader's files, ending in a slash: the SD card when there is one,
	 * else the data folder.
	 */
	public static String getRootFilePath() {
		if (hasSDCard()) {
			return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
		}
		// Environment.getDataDirectory() is usually /data, which gives /data/data/.
		return Environment.getDataDirectory().getAbsolutePath() + "/data/";
	}
}
