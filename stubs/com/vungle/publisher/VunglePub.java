/*
 * Unlike Vungle, playAd never reports onAdUnavailable: each listener gets a completed 15-second
 * view and no click.
 */
package com.vungle.publisher;

import android.content.Context;
import android.util.Log;

/** Stand-in for the Vungle video ad SDK: playAd plays one video to the end. */
public class VunglePub {
	private static final String TAG = "Vungle";
	private static final int VIDEO_MILLIS = 15000;
	private static final VunglePub instance = new VunglePub();
	private EventListener[] listeners = new EventListener[0];

	public static VunglePub getInstance() {
		return instance;
	}

	public void init(Context context, String appId) {
		Log.d(TAG, "initialised for " + appId);
	}

	public void setEventListeners(EventListener... eventListeners) {
		listeners = eventListeners;
	}

	public void onResume() {
		Log.d(TAG, "resumed");
	}

	public void onPause() {
		Log.d(TAG, "paused");
	}

	public void playAd() {
		Log.d(TAG, "video played");
		for (EventListener listener : listeners) {
			listener.onAdStart();
			listener.onVideoView(true, VIDEO_MILLIS, VIDEO_MILLIS);
			listener.onAdEnd(false);
		}
	}
}
