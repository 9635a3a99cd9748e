package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/** Stand-in for the Google Mobile Ads (AdMob) interstitial: a loaded ad can be shown once. */
public class InterstitialAd {
	private static final String TAG = "AdMob";
	private String adUnitId;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/**
	 * Loaded at once, unlike AdMob, which loads asynchronously.
	 */
	public void loadAd(AdRequest request) {
		loaded = true;
		Log.d(TAG, "interstitial " + adUnitId + " loaded");
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (loaded) {
			loaded = false;
			Log.d(TAG, "interstitial " + adUnitId + " shown");
		}
	}
}
