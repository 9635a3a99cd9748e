/*
 * Unlike the Heyzap SDK, fetch makes a video ready at once, with no loading delay.
 */
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.util.Log;

/** Stand-in for Heyzap's rewarded video: fetch readies one video, display plays it to the end. */
public class IncentivizedAd {
	private static final String TAG = "Heyzap";
	private static HeyzapAds.OnIncentiveResultListener listener;
	private static boolean ready;

	public static void setOnIncentiveResultListener(HeyzapAds.OnIncentiveResultListener resultListener) {
		listener = resultListener;
	}

	public static void fetch() {
		ready = true;
		Log.d(TAG, "rewarded video fetched");
	}

	public static void display(Activity activity) {
		boolean played = ready;
		ready = false;
		Log.d(TAG, played ? "rewarded video played" : "no rewarded video ready");
		if (listener != null) {
			if (played)
				listener.onComplete(null);
			else
				listener.onIncomplete(null);
		}
	}
}
