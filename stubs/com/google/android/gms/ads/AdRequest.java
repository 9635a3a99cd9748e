package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads (AdMob) ad request: it only carries its test devices. */
public class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "emulator";

	final String testDevices;

	AdRequest(String testDevices) {
		this.testDevices = testDevices;
	}

	public static class Builder {
		private String testDevices = "";

		public Builder addTestDevice(String deviceId) {
			testDevices += deviceId + " ";
			return this;
		}

		public AdRequest build() {
			return new AdRequest(testDevices.trim());
		}
	}
}
