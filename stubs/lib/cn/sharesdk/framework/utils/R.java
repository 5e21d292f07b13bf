// Stand-in for ShareSDK's resource/cache helper (the real SDK is not available to this build).
// Here getCachePath gives the app's cache folder (external if there is one), with the optional
// sub-folder, created if missing, ending with "/".
package cn.sharesdk.framework.utils;

import android.content.Context;

import java.io.File;

public class R {

	public static String getCachePath(Context context, String category) {
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		if (category != null) {
			dir = new File(dir, category);
		}
		dir.mkdirs();
		return dir.getAbsolutePath() + "/";
	}
}
