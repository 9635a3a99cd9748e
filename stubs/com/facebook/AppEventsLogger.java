package com.facebook;

import android.content.Context;
import android.util.Log;

/** Stand-in for the Facebook SDK's app events logger. */
public class AppEventsLogger {
	public static void activateApp(Context context, String applicationId) {
		Log.d("Facebook", "app activated for " + applicationId);
	}
}
