/*
 * Every call only logs; showAd displays nothing.
 */
package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;
import android.util.Log;

/** Stand-in for the AdBuddiz ad SDK. */
public class AdBuddiz {
	private static final String TAG = "AdBuddiz";

	public static void setPublisherKey(String publisherKey) {
		Log.d(TAG, "publisher key " + publisherKey);
	}

	public static void cacheAds(Activity activity) {
		Log.d(TAG, "ads cached");
	}

	public static void showAd(Activity activity) {
		Log.d(TAG, "ad shown");
	}
}
