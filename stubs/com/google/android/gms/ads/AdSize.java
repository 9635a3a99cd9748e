package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads (AdMob) banner size: a full-width strip of a given height in dp. */
public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize(50);

	final int heightDp;

	AdSize(int heightDp) {
		this.heightDp = heightDp;
	}
}
