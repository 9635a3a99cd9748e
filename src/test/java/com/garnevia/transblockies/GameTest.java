package com.garnevia.transblockies;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts MainActivity in Robolectric as a new process of the game would, and reads the log. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected ActivityController<MainActivity> game;
	protected MainActivity activity;

	/** Robolectric keeps static fields between tests: those a new process starts without are set back. */
	@Before
	public void newProcess() throws Exception {
		// These names must match MainActivity's static fields; a renamed field makes
		// getDeclaredField throw.
		for (String name : new String[] {"adView", "mGoogleApiClient", "iabSetup", "mResolvingError"}) {
			Field field = MainActivity.class.getDeclaredField(name);
			field.setAccessible(true);
			// Boolean fields, primitive or boxed, get false. A null on a primitive field would
			// throw.
			field.set(null, field.getType() == boolean.class || field.getType() == Boolean.class ? false : null);
		}
		// Reading the count also clears it, so each test starts with no reward.
		MainActivity.checkAndClearRV();
		game = Robolectric.buildActivity(MainActivity.class);
		activity = game.get();
	}

	protected void start() {
		game.setup();
		idle();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String last(String tag) {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
		// Needs at least one log entry for the tag; with none, get(-1) throws.
		return logs.get(logs.size() - 1).msg;
	}

	protected static long logged(String tag, String message) {
		// A prefix match, so messages with trailing details still count.
		return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.startsWith(message)).count();
	}
}
