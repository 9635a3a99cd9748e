package com.jirbo.adcolony;

/** Stand-in for AdColony's rewarded video result. */
public class AdColonyV4VCReward {
	private final boolean success;

	AdColonyV4VCReward(boolean success) {
		this.success = success;
	}

	public boolean success() {
		return success;
	}
}
