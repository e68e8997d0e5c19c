package com.jaltezo.flashlight;

import android.content.Context;
import android.util.Log;

/**
 * Records usage events. No analytics service is named, so each event goes to the log under TAG.
 */
public class Analytics {
	public static final String TAG = "Analytics";

	private static Analytics sInstance = null;

	public static synchronized Analytics getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new Analytics();
		}
		return sInstance;
	}

	public void _sendEvent(String category, String action, String label) {
		Log.i(TAG, category + " | " + action + " | " + label);
	}

	public void sendTimeEvent(String category, long interval, String action, String label) {
		Log.i(TAG, category + " | " + action + " | " + label + " | " + interval + " ms");
	}
}
