package com.gamepromote;

import android.util.Log;

/**
 * Stand-in for the promotion service: there is no service to reach, so start only logs.
 */
public final class GamePromote {
	private GamePromote() {
	}

	public static void start() {
		Log.i("GamePromote", "start");
	}
}
