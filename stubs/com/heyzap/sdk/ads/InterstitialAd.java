/*
 * Display only logs; no ad is shown.
 */
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.util.Log;

/** Stand-in for Heyzap's interstitial. */
public class InterstitialAd {
	public static void display(Activity activity) {
		Log.d("Heyzap", "interstitial shown");
	}
}
