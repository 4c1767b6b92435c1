package com.core.sms;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the SMS billing SDK. No payment is ever made here: every request answers unpaid.
 * Only a test's own call to {@link #completePayment(int)} makes the last request succeed, which then
 * reaches the SmsCallback with the amount. Share, rate and exit are logged; exit closes the activity.
 */
public final class SmsHelper {
	private static final String TAG = "SmsHelper";
	private static SmsCallback callback;
	private static Activity activity;
	private static boolean pending;

	private SmsHelper() {
	}

	public static void init(Context context, String appCode) {
		callback = context instanceof SmsCallback ? (SmsCallback) context : null;
	}

	public static void start(Activity host) {
		activity = host;
	}

	public static void start() {
		Log.i(TAG, "start");
	}

	public static void send(int type, String item, int code) {
		request("send", type, item, code);
	}

	public static void pay(int type, String item, int code) {
		request("pay", type, item, code);
	}

	private static void request(String what, int type, String item, int code) {
		pending = true;
		Log.i(TAG, what + " " + type + " " + item + " " + code + ": unpaid");
	}

	/** Test hook: the last payment request succeeds and buys the given amount. */
	public static void completePayment(int amount) {
		if (pending && callback != null) {
			pending = false;
			callback.onMotoSelected(amount);
		}
	}

	public static void exit() {
		Log.i(TAG, "exit");
		if (activity != null) {
			activity.finish();
		}
	}

	public static void share() {
		Log.i(TAG, "share");
	}

	public static void rate() {
		Log.i(TAG, "rate");
	}

	public static void onGameOver(int score) {
		Log.i(TAG, "game over " + score);
	}

	public static void onGamePaused() {
		Log.i(TAG, "game paused");
	}
}
