package com.jaltezo.flashlight;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's shared preferences.
 */
public class SharedPrefsUtils {
	private static final String PREFS = "flashlight";
	private static final String FIRST = "first";
	private static final String LAST_SHOW_TIME = "last_show_time";

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** True until setFirst is called, so the rating prompt shows once. */
	public static boolean isFirst(Context context) {
		return getPrefs(context).getBoolean(FIRST, true);
	}

	public static void setFirst(Context context) {
		getPrefs(context).edit().putBoolean(FIRST, false).apply();
	}

	/** Stores when the interstitial ad was closed. */
	public static void setLastShowTime(Context context) {
		getPrefs(context).edit().putLong(LAST_SHOW_TIME, System.currentTimeMillis()).apply();
	}
}
