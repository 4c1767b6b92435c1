package com.facebook.internal.logs;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the sign-in and logging SDK: records that the activity started, nothing more.
 */
public final class Logger {
	private Logger() {
	}

	public static void a(Activity activity) {
		Log.i("Logger", "activity " + activity.getClass().getSimpleName());
	}
}
