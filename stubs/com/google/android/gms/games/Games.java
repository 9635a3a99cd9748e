/*
 * Unlike Play Games, nothing is stored or sent: unlock and submitScore only log, so leaderboards
 * keep no best score and ids are not checked.
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Google Play Games: unlocks and scores are logged against the connected client, and
 * the achievements and leaderboards screens are intents for stand-in screens.
 */
public class Games {
	private static final String TAG = "Games";
	public static final String API = "Games.API";
	public static final String SCOPE_GAMES = "https://www.googleapis.com/auth/games";
	public static final String EXTRA_LEADERBOARD_ID = "leaderboard_id";

	private static void check(GoogleApiClient client) {
		if (!client.isConnected())
			throw new IllegalStateException("GoogleApiClient is not connected yet.");
	}

	public static class Achievements {
		public static void unlock(GoogleApiClient client, String id) {
			check(client);
			Log.d(TAG, "achievement unlocked: " + id);
		}

		public static Intent getAchievementsIntent(GoogleApiClient client) {
			check(client);
			return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
		}
	}

	public static class Leaderboards {
		public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			check(client);
			Log.d(TAG, "score submitted: " + leaderboardId + " " + score);
		}

		public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
			check(client);
			return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
		}

		public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			check(client);
			return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
		}
	}
}
