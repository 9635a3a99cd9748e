package com.applovin.adview;

import android.app.Activity;
import android.util.Log;

/** Stand-in for AppLovin's interstitial. */
public class AppLovinInterstitialAd {
	/**
	 * Only logs here, unlike AppLovin's SDK, which shows an interstitial.
	 */
	public static void show(Activity activity) {
		Log.d("AppLovin", "interstitial shown");
	}
}
