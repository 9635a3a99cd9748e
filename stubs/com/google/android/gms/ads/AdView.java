package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the Google Mobile Ads (AdMob) banner view. It fetches no ad: a loaded banner shows as
 * a plain solid-coloured strip across the screen.
 */
public class AdView extends View {
	private static final String TAG = "AdMob";
	private String adUnitId;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize size) {
		int height = (int) (size.heightDp * getResources().getDisplayMetrics().density);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/**
	 * Fetches nothing here, unlike AdMob, which requests a banner over the network.
	 */
	public void loadAd(AdRequest request) {
		Log.d(TAG, "banner " + adUnitId + " loaded, test devices: " + request.testDevices);
		setBackgroundColor(Color.rgb(255, 160, 0));
	}

	public void resume() {
		Log.d(TAG, "banner resumed");
	}

	public void pause() {
		Log.d(TAG, "banner paused");
	}

	public void destroy() {
		Log.d(TAG, "banner destroyed");
	}
}
