package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Chartboost ad SDK: one shared instance that puts a plain interstitial or
 * "more apps" page on screen and closes it on back.
 */
public class Chartboost {
	private static final String TAG = "Chartboost";
	private static final Chartboost shared = new Chartboost();
	private String onScreen;

	public static Chartboost sharedChartboost() {
		return shared;
	}

	public void onCreate(Activity activity, String appId, String appSignature, Object delegate) {
		Log.d(TAG, "created for app " + appId);
	}

	public void startSession() {
		Log.d(TAG, "session started");
	}

	public void cacheInterstitial() {
		Log.d(TAG, "interstitial cached");
	}

	public void onStart(Activity activity) {
		Log.d(TAG, "started");
	}

	public void onStop(Activity activity) {
		Log.d(TAG, "stopped");
	}

	public void onDestroy(Activity activity) {
		onScreen = null;
		Log.d(TAG, "destroyed");
	}

	public void showInterstitial() {
		show("interstitial");
	}

	public void showMoreApps() {
		show("more apps");
	}

	private void show(String ad) {
		onScreen = ad;
		Log.d(TAG, ad + " shown");
	}

	/** Closes the ad on screen and returns true, or returns false when none is shown. */
	public boolean onBackPressed() {
		if (onScreen == null)
			return false;
		Log.d(TAG, onScreen + " closed");
		onScreen = null;
		return true;
	}
}
