/*
 * Configure only records the zones, replacing any earlier ones; no ads load, and resume and pause
 * just log.
 */
package com.jirbo.adcolony;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Stand-in for the AdColony ad SDK: it keeps the configured zones and the reward listeners. */
public class AdColony {
	private static final String TAG = "AdColony";
	static final List<String> zoneIds = new ArrayList<>();
	static final List<AdColonyV4VCListener> listeners = new ArrayList<>();

	public static void configure(Activity activity, String clientOptions, String appId, String... zones) {
		zoneIds.clear();
		zoneIds.addAll(Arrays.asList(zones));
		Log.d(TAG, "configured " + appId + " (" + clientOptions + ") zones " + zoneIds);
	}

	public static void addV4VCListener(AdColonyV4VCListener listener) {
		listeners.add(listener);
	}

	public static void resume(Activity activity) {
		Log.d(TAG, "resumed");
	}

	public static void pause() {
		Log.d(TAG, "paused");
	}
}
