package com.garnevia.transblockies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.jirbo.adcolony.AdColony;

import java.util.UUID;

import org.junit.Test;

public class MainActivityTest extends GameTest {
	/**
	 * Asserts the content view holds exactly one holder with exactly one child, and returns that
	 * child as the banner.
	 */
	private AdView banner() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertEquals(1, content.getChildCount());
		ViewGroup holder = (ViewGroup) content.getChildAt(0);
		assertEquals(1, holder.getChildCount());
		return (AdView) holder.getChildAt(0);
	}

	@Test
	public void startsEveryServiceAndClosesTheFlurrySessionOnStop() {
		start();
		assertEquals("com.garnevia.transblockies", activity.getPackageName());
		assertEquals(1, logged("ozdy", "Starting setup."));
		// Each pair is an SDK tag and a message prefix that must be logged exactly once after
		// start; the pair doubles as the assertion message, so a failure names the SDK.
		for (String[] started : new String[][] {{"Chartboost", "session started"}, {"Heyzap", "started"},
				{"AdBuddiz", "ads cached"}, {"AdMob", "interstitial"}, {"AppLovin", "initialised"},
				{"Vungle", "initialised"}, {"AdColony", "configured"}, {"Flurry", "session started"},
				{"Facebook", "app activated"}, {"AdColony", "resumed"}})
			assertEquals(started[0] + " " + started[1], 1, logged(started[0], started[1]));
		assertEquals(View.GONE, banner().getVisibility());
		game.pause().stop().destroy();
		assertEquals(1, logged("Flurry", "session ended"));
		assertEquals(1, logged("ozdy", "Destroying mHelper."));
	}

	@Test
	public void backClosesAChartboostAdBeforeFinishing() {
		start();
		MainActivity.showChartboost();
		// The first back press is taken by Chartboost's open interstitial, so the activity keeps
		// running; the second finds nothing on screen and finishes the activity.
		activity.onBackPressed();
		assertEquals(1, logged("Chartboost", "interstitial closed"));
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void eachInterstitialReachesItsNetwork() {
		start();
		MainActivity.showChartboost();
		MainActivity.showChartboostMoreGames();
		MainActivity.showHeyzap();
		MainActivity.showAdBuddiz();
		MainActivity.showAppLovin();
		MainActivity.showAdMob();
		MainActivity.showAdMob();
		assertEquals(1, logged("Chartboost", "interstitial shown"));
		assertEquals(1, logged("Chartboost", "more apps shown"));
		assertEquals(1, logged("Heyzap", "interstitial shown"));
		assertEquals(1, logged("AdBuddiz", "ad shown"));
		assertEquals(1, logged("AppLovin", "interstitial shown"));
		// Two shows against three loads: the test expects one more load than shows.
		assertEquals(2, logged("AdMob", "interstitial YOUR_ADMOB_INTERSTITIAL_UNIT_ID shown"));
		assertEquals(3, logged("AdMob", "interstitial YOUR_ADMOB_INTERSTITIAL_UNIT_ID loaded"));
	}

	@Test
	public void oneBannerHiddenUntilShown() {
		start();
		// banner() asserts a single AdView, so calling createAdMob after start must not add a
		// second banner.
		MainActivity.createAdMob("up");
		AdView banner = banner();
		assertEquals(View.GONE, banner.getVisibility());
		MainActivity.showAdMobBanner();
		assertEquals(View.VISIBLE, banner.getVisibility());
		MainActivity.hideAdMobBanner();
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void aCompletedVideoRewardsOnce() {
		start();
		// Each completed video sets the reward once; checkAndClearRV returns 1 and clears it, so
		// the next call gives 0.
		assertEquals(0, MainActivity.checkAndClearRV());
		MainActivity.showHeyzapRV();
		assertEquals(1, MainActivity.checkAndClearRV());
		assertEquals(0, MainActivity.checkAndClearRV());
		MainActivity.showHeyzapRV();
		assertEquals(1, MainActivity.checkAndClearRV());
		MainActivity.showVungle();
		assertEquals(1, MainActivity.checkAndClearRV());
		MainActivity.showAdColonyRV();
		assertEquals(1, MainActivity.checkAndClearRV());
		// After the test configures AdColony again with these arguments, the next AdColony video
		// is expected to give no reward.
		AdColony.configure(activity, "version:1.0,store:google", "app");
		MainActivity.showAdColonyRV();
		assertEquals(0, MainActivity.checkAndClearRV());
	}

	@Test
	public void flurryEventsCarryTheirArguments() {
		// Runs without start(). The arguments "level:3,mode:hard" must arrive as a map with both
		// pairs and a timed event; contains is used because the map's order is not fixed.
		MainActivity.flurryEventArgs("level_done", "level:3,mode:hard");
		String message = last("Flurry");
		assertTrue(message, message.contains("level=3") && message.contains("mode=hard") && message.endsWith(" timed"));
		// An empty argument string must produce the plain one-argument event line, with no map and
		// no timed suffix.
		MainActivity.flurryEventArgs("level_done", "");
		assertEquals("event level_done", last("Flurry"));
	}

	@Test
	public void rateAppFallsBackToTheStore() {
		start();
		MainActivity.RateApp("market://details?id=x", "https://play.example/details?id=x");
		assertEquals(Uri.parse("market://details?id=x"), shadowOf(activity).getNextStartedActivity().getData());
		// With checkActivities on, starting an intent that no activity resolves throws, so the
		// market link now fails and the web link, which a browser is registered for, is expected
		// to be opened instead.
		shadowOf(activity.getApplication()).checkActivities(true);
		Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.example/details?id=x"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(store, browser);
		MainActivity.RateApp("market://details?id=x", "https://play.example/details?id=x");
		assertEquals(store.getData(), shadowOf(activity).getNextStartedActivity().getData());
	}

	@Test
	public void deviceIdIsAStableUuid() {
		// Round-tripping through UUID.fromString checks the canonical UUID form; the second call
		// must return the same id.
		String id = MainActivity.GetDeviceId();
		assertEquals(id, UUID.fromString(id).toString());
		assertEquals(id, MainActivity.GetDeviceId());
	}
}
