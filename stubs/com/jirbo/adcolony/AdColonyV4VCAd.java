package com.jirbo.adcolony;

import android.util.Log;

/** Stand-in for AdColony's rewarded video: show plays it and hands each listener the reward. */
public class AdColonyV4VCAd {
	/**
	 * Success needs only a configured zone.
	 */
	public void show() {
		AdColonyV4VCReward reward = new AdColonyV4VCReward(!AdColony.zoneIds.isEmpty());
		Log.d("AdColony", "rewarded video played, success " + reward.success());
		for (AdColonyV4VCListener listener : AdColony.listeners)
			listener.onAdColonyV4VCReward(reward);
	}
}
