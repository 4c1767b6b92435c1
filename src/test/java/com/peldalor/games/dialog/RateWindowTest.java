/*
 * Checks that the rate prompt opened by a high score closes on Later without starting any activity
 * or saving rated, and that a second high score in the same run does not open it again.
 */
package com.peldalor.games.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.peldalor.games.GameHost;
import com.peldalor.games.GameLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RateWindowTest {

	@Test
	public void laterClosesWithoutTheMarketAndPutsTheAskOffForThisRun() {
		GameHost host = new GameHost();
		GameLauncher.onHighScore();
		host.frames(15);
		assertEquals("[GameMenu, RateWindow]", GameHost.windows());

		// Later is the left one of the two blue buttons.
		host.tap(147, 479);
		host.frames(10);
		assertEquals("[GameMenu]", GameHost.windows());
		// No started activity means the market was not opened.
		assertNull(shadowOf(host.activity).getNextStartedActivity());
		assertFalse(GameHost.prefs().getBoolean("rated", false));

		GameLauncher.onHighScore();
		assertEquals("[GameMenu]", GameHost.windows());
	}
}
