/*
 * Only logs, unlike Flurry's SDK, which records and uploads events.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/** Stand-in for the Flurry analytics SDK: sessions and events go to the log. */
public class FlurryAgent {
	private static final String TAG = "Flurry";

	public static void onStartSession(Context context, String apiKey) {
		Log.d(TAG, "session started for " + apiKey);
	}

	public static void onEndSession(Context context) {
		Log.d(TAG, "session ended");
	}

	public static void logEvent(String eventName) {
		Log.d(TAG, "event " + eventName);
	}

	public static void logEvent(String eventName, Map<String, String> parameters, boolean timed) {
		Log.d(TAG, "event " + eventName + " " + parameters + (timed ? " timed" : ""));
	}
}
