/*
 * Wraps Google Play's in-app billing v3 service for one app. startSetup binds the service and
 * stores its binder in a field that queryInventoryAsync, launchPurchaseFlow and dispose then use,
 * so setup must have reported success before the others are called. Owned purchases are paged in
 * on a worker thread and handed to the listener on the main thread. A new purchase starts Play's
 * screen for result, and its answer comes back only when the host activity passes it to
 * handleActivityResult. Both paths report only purchases whose JSON passes an RSA signature check,
 * and every outcome is an IabResult carrying Play's response code.
 */
package ozdyutil;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * In-app purchases through Google Play's billing service (in-app billing version 3). Every purchase,
 * owned or just bought, is verified against the app's public key before it is reported.
 */
public class IabHelper {
	/**
	 * Play's billing response codes; IabResult.isSuccess compares against the OK value, so a
	 * failure result must never carry 0.
	 */
	static final int BILLING_RESPONSE_RESULT_OK = 0;
	static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	static final int BILLING_RESPONSE_RESULT_ERROR = 6;
	private static final int API_VERSION = 3;
	private static final String ITEM_TYPE_INAPP = "inapp";
	private static final String RESPONSE_CODE = "RESPONSE_CODE";
	private static final String TAG = "IabHelper";

	/**
	 * The application context, not the caller's activity, so the helper outlives no activity;
	 * binding and unbinding both go through this one context.
	 */
	private final Context context;
	private final String base64PublicKey;
	private boolean debugLogging = false;
	/**
	 * Set in onServiceConnected, which Android calls on the main thread some time after
	 * bindService returns; it stays null until then and again after a disconnect or dispose.
	 */
	private IInAppBillingService service;
	/**
	 * Kept only when bindService succeeded, so dispose unbinds only a connection that was actually
	 * bound.
	 */
	private ServiceConnection connection;
	private int purchaseRequestCode;
	/**
	 * Non-null only while a purchase screen is outstanding; handleActivityResult clears it so each
	 * answer is reported once.
	 */
	private OnIabPurchaseFinishedListener purchaseListener;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public IabHelper(Context context, String base64PublicKey) {
		this.context = context.getApplicationContext();
		this.base64PublicKey = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		debugLogging = enable;
	}

	private void logDebug(String message) {
		if (debugLogging)
			Log.d(TAG, message);
	}

	/** Binds Play's billing service and reports whether it supports in-app billing v3 for this app. */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		// Restricting the intent to the Play Store package makes it explicit, so only that
		// package's billing service can be bound.
		intent.setPackage("com.android.vending");
		ServiceConnection newConnection = new ServiceConnection() {
			public void onServiceConnected(ComponentName name, IBinder binder) {
				logDebug("Billing service connected.");
				service = IInAppBillingService.Stub.asInterface(binder);
				int response;
				try {
					// Any non-zero answer is passed through as the setup result; a remote failure
					// becomes code 6.
					response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
				} catch (RemoteException e) {
					response = BILLING_RESPONSE_RESULT_ERROR;
				}
				// On this path the listener runs later on the main thread, while the unavailable
				// path below calls it before startSetup returns.
				listener.onIabSetupFinished(new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
						? "Setup successful." : "In-app billing v3 is not supported."));
			}

			public void onServiceDisconnected(ComponentName name) {
				service = null;
			}
		};
		// Nothing resolving the intent, or bindService returning false, reports code 3 at once and
		// leaves connection null, so dispose has nothing to unbind.
		if (context.getPackageManager().queryIntentServices(intent, 0).isEmpty()
				|| !context.bindService(intent, newConnection, Context.BIND_AUTO_CREATE)) {
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
			return;
		}
		connection = newConnection;
	}

	/** Reads the owned in-app purchases off the UI thread and reports them on the UI thread. */
	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		// A Handler on the main looper makes the listener run on the UI thread whichever thread
		// called this method.
		final Handler uiThread = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				final Inventory inventory = new Inventory();
				IabResult result;
				try {
					// Any exception becomes a code-6 result instead of ending the worker thread;
					// the inventory may still hold the pages read before the failure.
					result = queryPurchases(inventory);
				} catch (Exception e) {
					result = new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Error refreshing inventory: " + e);
				}
				final IabResult finalResult = result;
				uiThread.post(new Runnable() {
					public void run() {
						listener.onQueryInventoryFinished(finalResult, inventory);
					}
				});
			}
		}, "inventory").start();
	}

	/**
	 * Each getPurchases call returns one page plus a continuation token, and the loop repeats
	 * until no token comes back. For example, a first page with token "t" and a second with none
	 * makes two calls. A non-OK code stops the loop early and is returned, with the earlier pages'
	 * purchases already in the inventory.
	 */
	private IabResult queryPurchases(Inventory inventory) throws Exception {
		String continuationToken = null;
		do {
			Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, continuationToken);
			int response = owned.getInt(RESPONSE_CODE);
			if (response != BILLING_RESPONSE_RESULT_OK)
				return new IabResult(response, "Error refreshing inventory.");
			ArrayList<String> purchases = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
			// The data and signature lists are matched by index. A purchase that fails
			// verification is dropped with no result code, and a Purchase that cannot be parsed
			// throws out of this loop, ending the whole query as an error.
			for (int i = 0; i < purchases.size(); i++) {
				if (verify(purchases.get(i), signatures.get(i)))
					inventory.addPurchase(new Purchase(purchases.get(i)));
			}
			// A page with no token gives null here, which ends the loop.
			continuationToken = owned.getString("INAPP_CONTINUATION_TOKEN");
		} while (continuationToken != null);
		return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refreshed.");
	}

	/** Asks for a buy intent and starts its purchase screen for result with the given request code. */
	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String payload) {
		try {
			Bundle buy = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP, payload);
			int response = buy.getInt(RESPONSE_CODE);
			if (response != BILLING_RESPONSE_RESULT_OK) {
				listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy " + sku + "."), null);
				return;
			}
			PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");
			// The request code and listener are recorded only after Play returned OK, and before
			// the screen starts, so handleActivityResult can match the answer that comes back.
			purchaseRequestCode = requestCode;
			purchaseListener = listener;
			logDebug("Launching purchase flow for " + sku + ".");
			// An empty fill-in intent and no flags; Play's answer arrives in the activity's
			// onActivityResult under requestCode.
			activity.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (RemoteException | IntentSender.SendIntentException e) {
			// Clearing the listener keeps a stray activity result from reaching it after it has
			// already received this failure.
			purchaseListener = null;
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Failed to start the purchase: " + e), null);
		}
	}

	/** Handles the purchase screen's answer; returns false when the result is not the purchase flow's. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// purchaseRequestCode starts at 0, so the null-listener check is what stops an unrelated
		// result with code 0 from being taken when no purchase is pending.
		if (requestCode != purchaseRequestCode || purchaseListener == null)
			return false;
		OnIabPurchaseFinishedListener listener = purchaseListener;
		// Cleared before the callback, so a repeated answer is refused and the listener may start
		// another purchase.
		purchaseListener = null;
		// A null answer counts as an empty intent, and a missing RESPONSE_CODE counts as OK, so
		// the outcome then rests on resultCode and the purchase data.
		Intent answer = data == null ? new Intent() : data;
		int response = answer.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
		String purchaseData = answer.getStringExtra("INAPP_PURCHASE_DATA");
		String signature = answer.getStringExtra("INAPP_DATA_SIGNATURE");
		IabResult result;
		Purchase purchase = null;
		// A cancellation is checked first and reports code 1 whatever Play's code says, e.g.
		// RESULT_CANCELED with null data gives "User cancelled.".
		if (resultCode == Activity.RESULT_CANCELED)
			result = new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User cancelled.");
		else if (response != BILLING_RESPONSE_RESULT_OK || resultCode != Activity.RESULT_OK || purchaseData == null)
			result = new IabResult(response == BILLING_RESPONSE_RESULT_OK ? BILLING_RESPONSE_RESULT_ERROR : response, "Purchase failed.");
		else if (!verify(purchaseData, signature))
			result = new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Signature verification failed.");
		else {
			try {
				// Throws JSONException when the data has no productId, which is reported below as
				// an error.
				purchase = new Purchase(purchaseData);
				result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success.");
			} catch (Exception e) {
				result = new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Bad purchase data: " + e);
			}
		}
		// Returns true for failures too: it means the result belonged to the purchase flow and was
		// consumed.
		listener.onIabPurchaseFinished(result, purchase);
		return true;
	}

	/** Checks a SHA1withRSA signature of the purchase data against the base64 X.509 public key. */
	private boolean verify(String purchaseData, String signature) {
		try {
			// Any failure here, such as malformed base64, an unusable key, a null signature or a
			// bad signature, is caught and reads as not verified.
			byte[] key = Base64.decode(base64PublicKey, Base64.DEFAULT);
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key)));
			// The signature covers the exact UTF-8 bytes of the JSON string, so the string must
			// reach this method unchanged.
			verifier.update(purchaseData.getBytes(StandardCharsets.UTF_8));
			return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			logDebug("Purchase not verified: " + e);
			return false;
		}
	}

	/** Unbinds the billing service. */
	public void dispose() {
		// A second call finds connection null and unbinds nothing; clearing the fields keeps later
		// calls from using a stale binder or reporting a pending purchase.
		if (connection != null)
			context.unbindService(connection);
		connection = null;
		service = null;
		purchaseListener = null;
	}
}
