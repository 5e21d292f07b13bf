// Replacement for KJFrame (org.kymjs.kjframe), written for this project from its callers.
package org.kymjs.kjframe.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Reads and writes values in the private SharedPreferences file named fileName. */
public final class PreferenceHelper {

	private PreferenceHelper() {
	}

	private static SharedPreferences prefs(Context context, String fileName) {
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public static void write(Context context, String fileName, String k, boolean v) {
		prefs(context, fileName).edit().putBoolean(k, v).commit();
	}

	public static void write(Context context, String fileName, String k, String v) {
		prefs(context, fileName).edit().putString(k, v).commit();
	}

	/** false for a missing key. */
	public static boolean readBoolean(Context context, String fileName, String k) {
		return prefs(context, fileName).getBoolean(k, false);
	}

	/** null for a missing key. */
	public static String readString(Context context, String fileName, String k) {
		return prefs(context, fileName).getString(k, null);
	}
}
