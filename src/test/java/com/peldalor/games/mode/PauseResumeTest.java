/*
 * Checks that a running race freezes and resumes in place when paused with the back key or by
 * leaving and re-entering the activity. The same RaceScreen is kept throughout, and
 * GameGlobals.score shows whether time is passing. The pause panel's retry and menu buttons both
 * stop the session and return to the garage.
 */
package com.peldalor.games.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.peldalor.games.GameHost;
import com.peldalor.games.config.GameGlobals;
import com.peldalor.games.session.GameSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PauseResumeTest {

	@Test
	public void backAndLeavingTheAppPauseTheSameRaceUntilResume() {
		GameHost host = new GameHost();
		host.tap("play_a");
		host.frames(30);
		host.tap("b_start_a");
		host.frames(30);
		RaceScreen race = (RaceScreen) GameSession.getInstance().getScene();

		// Back pauses: the panel shows and the score stands still; back again goes on.
		host.key(KeyEvent.KEYCODE_BACK);
		float score = GameGlobals.score;
		// Twenty frames pass while paused; the score must not change by even a fraction.
		host.frames(20);
		assertEquals("[GamePanel, PausePanel]", GameHost.windows());
		assertEquals(GameState.Pause, race.getState());
		// An exact float comparison: any frame of riding would have moved it.
		assertEquals(score, GameGlobals.score, 0f);
		host.key(KeyEvent.KEYCODE_BACK);
		host.frames(20);
		assertEquals("[GamePanel]", GameHost.windows());
		assertTrue(GameGlobals.score > score);

		// Leaving the app pauses; coming back shows the same race paused until resume is tapped.
		host.controller.pause();
		score = GameGlobals.score;
		// Returning to the app does not resume the race; it shows the pause panel over it.
		host.controller.resume();
		host.frames(20);
		assertEquals("[GamePanel, PausePanel]", GameHost.windows());
		assertEquals(score, GameGlobals.score, 0f);
		host.tap("resume_a");
		host.frames(20);
		assertEquals("[GamePanel]", GameHost.windows());
		assertEquals(GameState.Runing, race.getState());
		assertTrue(GameGlobals.score > score);

		// Retry and menu both leave the race for the garage.
		host.key(KeyEvent.KEYCODE_BACK);
		host.frames(20);
		host.tap("retry_a");
		assertEquals("SelectMotoScene", GameHost.sceneName());
		// Starts a second race so the menu button can be checked as well.
		host.tap("b_start_a");
		host.frames(5);
		host.key(KeyEvent.KEYCODE_BACK);
		host.frames(20);
		host.tap("menu2_a");
		assertEquals("SelectMotoScene", GameHost.sceneName());
		// Written out in full because this package has its own GameState; this one is the
		// session's.
		assertEquals(com.peldalor.games.session.GameState.STOP, GameSession.getInstance().getState());
	}
}
