/*
 * Connects without any sign-in: connect posts onConnected with a null hint to each callback on the
 * main looper, so unlike Play services it never fails.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' API client. Sign-in is not rebuilt: connect() connects a
 * stand-in signed-in player on the main looper, as the real client reports back there.
 */
public class GoogleApiClient {
	private static final String TAG = "GoogleApiClient";
	private final List<ConnectionCallbacks> callbacks;
	private final String apis;
	private boolean connecting;
	private boolean connected;

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	GoogleApiClient(List<ConnectionCallbacks> callbacks, String apis) {
		this.callbacks = callbacks;
		this.apis = apis;
	}

	public void connect() {
		if (connecting || connected)
			return;
		connecting = true;
		Log.d(TAG, "connecting " + apis);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (!connecting)
					return;
				connecting = false;
				connected = true;
				Log.d(TAG, "connected");
				for (ConnectionCallbacks c : callbacks)
					c.onConnected(null);
			}
		});
	}

	public void disconnect() {
		connecting = false;
		connected = false;
		Log.d(TAG, "disconnected");
	}

	public boolean isConnecting() {
		return connecting;
	}

	public boolean isConnected() {
		return connected;
	}

	public static class Builder {
		private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
		private String apis = "";

		public Builder(Context context) {
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
			callbacks.add(listener);
			return this;
		}

		/**
		 * The listener is dropped, so no failure is ever reported.
		 */
		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			return this;
		}

		public Builder addApi(String api) {
			apis += api + " ";
			return this;
		}

		public Builder addScope(String scope) {
			apis += scope + " ";
			return this;
		}

		public GoogleApiClient build() {
			Log.d(TAG, "built");
			return new GoogleApiClient(callbacks, apis.trim());
		}
	}
}
