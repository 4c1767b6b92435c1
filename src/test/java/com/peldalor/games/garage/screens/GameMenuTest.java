/*
 * Drives the cover menu's share, rate and back buttons and the rate window opened by a high score.
 * SDK calls are observed through the messages logged under the SmsHelper tag, and the store link
 * through the activity's next started intent. The saved "rated" preference decides whether later
 * high scores ask again.
 */
package com.peldalor.games.garage.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.peldalor.games.GameHost;
import com.peldalor.games.GameLauncher;
import com.peldalor.games.racingengine.timeline.VisibilityState;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameMenuTest {

	/**
	 * Collects the messages logged under SmsHelper, oldest first, so the test can compare the
	 * whole sequence of SDK calls.
	 */
	private static List<String> smsLog() {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SmsHelper")) {
			messages.add(item.msg);
		}
		return messages;
	}

	@Test
	public void shareRateAndBackReachTheSdkAndTheRateWindowReachesTheMarket() {
		GameHost host = new GameHost();
		host.tap("share");
		host.tap("rate");
		assertEquals("[share, rate]", smsLog().toString());

		// A high score asks for a rating: the window jumps in over the menu.
		GameLauncher.onHighScore();
		assertEquals("[GameMenu, RateWindow]", GameHost.windows());
		// Right after it opens, the window is still in its show animation.
		assertEquals(VisibilityState.STATE_IN_SHOW, GameHost.topWindow().getWindowState());
		// Fifteen frames finish that animation.
		host.frames(15);
		assertEquals(VisibilityState.STATE_SHOWN, GameHost.topWindow().getWindowState());

		// Rate (the right one of the two blue buttons) opens the game's store page and is remembered.
		host.tap(333, 479);
		// The rate button starts an activity instead of drawing anything; the shadow reports the
		// intent it started.
		Intent market = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=" + host.activity.getPackageName(), market.getDataString());
		assertTrue(GameHost.prefs().getBoolean("rated", false));
		// Ten frames let the rate window animate out and leave the stack.
		host.frames(10);
		assertEquals("[GameMenu]", GameHost.windows());
		// With "rated" saved, a second high score opens no window.
		GameLauncher.onHighScore();
		assertEquals("[GameMenu]", GameHost.windows());

		// Back on the menu leaves the game.
		host.key(KeyEvent.KEYCODE_BACK);
		// Back logs its own exit call after the earlier two.
		assertEquals("[share, rate, exit]", smsLog().toString());
		assertTrue(host.activity.isFinishing());
	}
}
