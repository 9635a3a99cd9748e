package com.garnevia.transblockies;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start, not a test: runs the game's activity in Robolectric, its Android host here, from create
 * to destroy with the log on standard output. Run it with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() {
		// Sends every log tag to standard output.
		ShadowLog.stream = System.out;
		ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class);
		game.create().start().resume().visible();
		// Runs the work posted during setup before the activity is paused.
		shadowOf(Looper.getMainLooper()).idle();
		game.pause().stop().destroy();
		// Runs what destroying the activity posted.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
