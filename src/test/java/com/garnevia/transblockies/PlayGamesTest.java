/*
 * Exercises the game's Play Games sign-in in Robolectric, judging it by the "GoogleApiClient" and
 * "Games" log lines and the screens the shadow activity records. The tests cover achievements and
 * scores reaching only a connected client, reconnecting on restart, a failure with a resolution
 * that is started only once, and a failure with none whose error dialog blocks reconnecting until
 * it is dismissed.
 */
package com.garnevia.transblockies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Games;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class PlayGamesTest extends GameTest {
	private void signIn() {
		start();
		// Calling initScores twice must still build the client and connect it only once.
		MainActivity.initScores();
		MainActivity.initScores();
		idle();
		assertEquals(1, logged("GoogleApiClient", "built"));
		assertEquals(1, logged("GoogleApiClient", "connected"));
	}

	private ShadowActivity.IntentForResult nextScreen() {
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	@Test
	public void achievementsAndScoresReachOnlyAConnectedClient() {
		signIn();
		MainActivity.unlockAchievement("first_win");
		MainActivity.sendScore("board_id", 42);
		assertEquals(1, logged("Games", "achievement unlocked: first_win"));
		assertEquals(1, logged("Games", "score submitted: board_id 42"));
		MainActivity.showAchievements();
		ShadowActivity.IntentForResult screen = nextScreen();
		// Achievements open under request code 1234 and a single leaderboard under 1233; an empty
		// board id opens the full leaderboard list.
		assertEquals(1234, screen.requestCode);
		assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", screen.intent.getAction());
		MainActivity.showScores("board_id");
		screen = nextScreen();
		assertEquals(1233, screen.requestCode);
		assertEquals("board_id", screen.intent.getStringExtra(Games.EXTRA_LEADERBOARD_ID));
		MainActivity.showScores("");
		assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS", nextScreen().intent.getAction());

		game.pause().stop();
		MainActivity.unlockAchievement("second_win");
		MainActivity.sendScore("board_id", 43);
		// The total stays 2, so the unlock and score sent while stopped must not reach the client.
		assertEquals(2, logged("Games", "achievement unlocked") + logged("Games", "score submitted"));
		game.restart();
		idle();
		assertEquals(2, logged("GoogleApiClient", "connected"));
		game.stop();
		MainActivity.showAchievements();
		// On a stopped game showAchievements is expected to start no screen and to begin a
		// connection instead, the third after sign-in and restart.
		assertNull(nextScreen());
		assertEquals(3, logged("GoogleApiClient", "connecting"));
	}

	@Test
	public void aResolvableFailureStartsItsResolutionOnce() {
		signIn();
		game.pause().stop();
		PendingIntent signInScreen = PendingIntent.getActivity(activity, 0, new Intent("sign_in"), PendingIntent.FLAG_IMMUTABLE);
		// A failure that carries a PendingIntent must start it under request code 1001.
		activity.onConnectionFailed(new ConnectionResult(4, signInScreen));
		ShadowActivity.IntentSenderRequest resolution = shadowOf(activity).getLastIntentSenderRequest();
		assertEquals(1001, resolution.requestCode);
		activity.onConnectionFailed(new ConnectionResult(4, signInScreen));
		// The same request object means the second failure started no new resolution while one was
		// pending.
		assertSame(resolution, shadowOf(activity).getLastIntentSenderRequest());
		MainActivity.showAchievements();
		// Only sign-in's connecting line is expected, so a pending resolution blocks reconnecting.
		assertEquals(1, logged("GoogleApiClient", "connecting"));
		// RESULT_OK for 1001 must reconnect the client.
		activity.onActivityResult(1001, Activity.RESULT_OK, null);
		idle();
		assertEquals(2, logged("GoogleApiClient", "connected"));
	}

	@Test
	public void anUnresolvableFailureShowsTheErrorDialogUntilDismissed() {
		signIn();
		// A failure with no resolution must show the error dialog fragment tagged "errordialog".
		activity.onConnectionFailed(new ConnectionResult(2, null));
		idle();
		assertTrue(activity.getSupportFragmentManager().findFragmentByTag("errordialog") instanceof MainActivity.ErrorDialogFragment);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		game.pause().stop();

		Bundle saved = new Bundle();
		game.saveInstanceState(saved);
		// The resolving flag is saved in the instance state while the dialog is up.
		assertTrue(saved.getBoolean("resolving_error"));
		MainActivity.showAchievements();
		assertEquals(1, logged("GoogleApiClient", "connecting"));

		ShadowDialog.getLatestDialog().dismiss();
		idle();
		MainActivity.showAchievements();
		// Dismissing the dialog clears the flag, so showAchievements may connect again.
		assertEquals(2, logged("GoogleApiClient", "connecting"));
	}
}
