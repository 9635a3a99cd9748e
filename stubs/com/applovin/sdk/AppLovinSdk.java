package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

/** Stand-in for the AppLovin ad SDK's entry point. */
public class AppLovinSdk {
	public static void initializeSdk(Context context) {
		Log.d("AppLovin", "initialised");
	}
}
