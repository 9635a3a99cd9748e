package com.heyzap.sdk.ads;

import android.app.Activity;
import android.util.Log;

/** Stand-in for the Heyzap ad SDK's entry point. */
public class HeyzapAds {
	public interface OnIncentiveResultListener {
		void onComplete(String tag);

		void onIncomplete(String tag);
	}

	public static void start(String publisherId, Activity activity) {
		Log.d("Heyzap", "started for " + publisherId);
	}
}
