package com.garnevia.transblockies;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import com.android.vending.billing.UnpaidBillingService;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BillingTest extends GameTest {
	private static final String GOLD = "{\"productId\":\"gold\",\"purchaseState\":0}";
	private static final String FORGED_SIGNATURE = "c2lnbmVkIGJ5IG5vYm9keQ==";

	/** Registers the unpaid billing stand-in as the device's store before the game starts. */
	private UnpaidBillingService installStore() {
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		ResolveInfo store = new ResolveInfo();
		store.serviceInfo = new ServiceInfo();
		store.serviceInfo.packageName = "com.android.vending";
		store.serviceInfo.name = UnpaidBillingService.class.getName();
		// Registering the bind intent makes queryIntentServices non-empty; the next call tells the
		// shadow application which binder bindService should hand back. Both must happen before
		// start, which runs setup.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(bind, store);
		UnpaidBillingService service = Robolectric.setupService(UnpaidBillingService.class);
		shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(store.serviceInfo.packageName, store.serviceInfo.name), service.onBind(bind));
		return service;
	}

	/**
	 * The inventory query runs on a worker thread, so this polls up to 500 times, 10 ms apart
	 * (about five seconds), idling the main looper each time so the posted listener can log, then
	 * asserts the exact count.
	 */
	private void awaitInventory(int queries) throws InterruptedException {
		for (int wait = 0; wait < 500 && logged("ozdy", "Query inventory was successful.") < queries; wait++) {
			Thread.sleep(10);
			idle();
		}
		assertEquals(queries, logged("ozdy", "Query inventory was successful."));
	}

	@Test
	public void withoutAStoreNothingCanBeBought() {
		start();
		assertEquals(1, logged("ozdy", "Problem setting up in-app billing: IabResult: Billing service unavailable"));
		MainActivity.makePurchase("gold");
		MainActivity.restorePurchases();
		assertEquals(1, logged("ozdy", "Can't purchase, IAB not setup"));
		assertEquals(1, logged("ozdy", "Can't restore purchases, IAB not setup"));
	}

	@Test
	public void aPurchaseGoesThroughThePlayScreenAndAnUnpaidAnswerBuysNothing() throws Exception {
		installStore();
		start();
		assertEquals(1, logged("ozdy", "Setup successful. Querying inventory."));
		awaitInventory(1);

		MainActivity.makePurchase("gold");
		// 10001 is the request code the game passes to launchPurchaseFlow, as recorded by the
		// shadow activity.
		assertEquals(10001, shadowOf(activity).getLastIntentSenderRequest().requestCode);
		activity.onActivityResult(10001, Activity.RESULT_CANCELED, null);
		assertEquals(1, logged("ozdy", "onActivityResult handled by IABUtil."));
		assertEquals(1, logged("ozdy", "Error purchasing: IabResult: User cancelled."));

		MainActivity.makePurchase("gold");
		// Code 0, RESULT_OK and present data leave the signature check as the only way this answer
		// can fail.
		Intent answer = new Intent().putExtra("RESPONSE_CODE", 0)
				.putExtra("INAPP_PURCHASE_DATA", GOLD).putExtra("INAPP_DATA_SIGNATURE", FORGED_SIGNATURE);
		activity.onActivityResult(10001, Activity.RESULT_OK, answer);
		assertEquals(1, logged("ozdy", "Error purchasing: IabResult: Signature verification failed."));
		assertEquals(0, MainActivity.isBought("gold"));

		// The two earlier 10001 answers make the count 2; asserting it stays 2 checks that the
		// helper did not take request code 1234.
		activity.onActivityResult(1234, Activity.RESULT_OK, null); // not the helper's
		assertEquals(2, logged("ozdy", "onActivityResult handled by IABUtil."));

		game.pause().stop().destroy();
		// The single unbound connection is the billing connection released when the game is
		// destroyed.
		assertEquals(1, shadowOf(activity.getApplication()).getUnboundServiceConnections().size());
	}

	@Test
	public void anOwnedPurchaseThatFailsVerificationIsNotRestored() throws Exception {
		installStore().addOwned("gold", GOLD, FORGED_SIGNATURE);
		start();
		awaitInventory(1);
		MainActivity.restorePurchases();
		// restorePurchases runs a second inventory query, hence waiting for two successes.
		awaitInventory(2);
		assertEquals(0, MainActivity.isBought("gold"));
	}
}
