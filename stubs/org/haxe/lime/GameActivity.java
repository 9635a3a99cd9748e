package org.haxe.lime;

import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for Lime's engine activity (org.haxe.lime.GameActivity), which hosts the Haxe game's
 * renderer. It renders nothing: it only gives MainActivity its activity and support fragment manager.
 */
public class GameActivity extends FragmentActivity {
}
