package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;

/**
 * Stand-in for Google Play's billing service. It takes no payment: it supports in-app billing v3,
 * owns only what a test adds with addOwned, and its buy intent names a purchase screen that takes
 * no payment.
 */
public class UnpaidBillingService extends Service {
	private static final String TAG = "PlayBilling";
	private final ArrayList<String> skus = new ArrayList<>();
	private final ArrayList<String> data = new ArrayList<>();
	private final ArrayList<String> signatures = new ArrayList<>();

	/** For tests only: records an owned purchase as the store would hand it back. */
	public void addOwned(String sku, String purchaseData, String signature) {
		skus.add(sku);
		data.add(purchaseData);
		signatures.add(signature);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	private final IInAppBillingService.Stub binder = new IInAppBillingService.Stub() {
		public int isBillingSupported(int apiVersion, String packageName, String type) {
			return apiVersion == 3 && "inapp".equals(type) ? 0 : 3;
		}

		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
			Log.d(TAG, "buy intent for " + sku + " of " + packageName);
			Intent screen = new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku);
			Bundle answer = new Bundle();
			answer.putInt("RESPONSE_CODE", 0);
			answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(UnpaidBillingService.this, 0, screen, PendingIntent.FLAG_IMMUTABLE));
			return answer;
		}

		// Ignores its arguments and returns one page with no continuation token, while Play pages
		// long lists.
		public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
			Bundle answer = new Bundle();
			answer.putInt("RESPONSE_CODE", 0);
			answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(skus));
			answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(data));
			answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(signatures));
			return answer;
		}
	};
}
