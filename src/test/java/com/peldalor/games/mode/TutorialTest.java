/*
 * Plays one tutorial race through GameHost's simulated taps, touches, tilts, key presses and
 * frames. After each input it checks which tutorial texture is loaded and what state the race, its
 * windows and the score are in. The steps must run in this order, since each check reads the scene
 * the input before it left. GameSession, GameGlobals and GameLauncher hold the shared state read
 * between steps, and a new race at the end shows that the tutorial does not come back.
 */
package com.peldalor.games.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.peldalor.games.GameHost;
import com.peldalor.games.GameLauncher;
import com.peldalor.games.config.GameGlobals;
import com.peldalor.games.session.GameSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

	@Test
	public void stepsFollowThePlayerAndTheEndStartsANormalRace() {
		GameHost host = new GameHost();
		host.tap("play_a");
		host.frames(30);
		host.tap("b_start_a");
		// The tilt starts flat, so the move to -5 and back to 0 further down is the only tilt
		// change the race sees.
		host.tilt(0);
		host.frames(2);
		assertTrue(GameSession.getInstance().getScene() instanceof TutorialMode);
		assertTrue(GameHost.textures().contains("tutorial_speedup"));
		// Holding for more than 500 ms leads to Boost; holding on until boost level 3 leads to Tilt.
		host.touch(MotionEvent.ACTION_DOWN, 240, 400);
		host.frames(10);
		// Ten frames of holding are not yet enough for Boost; ten more are.
		assertTrue(GameHost.textures().contains("tutorial_speedup"));
		host.frames(10);
		assertTrue(GameHost.textures().contains("tutorial_boost"));
		// Advances one frame at a time, up to 150, since how many frames boost level 3 takes is
		// not fixed here; the assert below fails if Tilt never shows.
		for (int i = 0; i < 150 && !GameHost.textures().contains("tutorial_tilt"); i++) {
			host.frames(1);
		}
		assertTrue(GameHost.textures().contains("tutorial_tilt"));
		host.tilt(-5);
		host.frames(2);
		// The touch is released while still tilted, and only then is the tilt set back to 0.
		host.touch(MotionEvent.ACTION_UP, 240, 400);
		host.tilt(0);
		host.frames(2);
		assertTrue(GameHost.textures().contains("tutorial_end"));

		// The End step pauses the race with no PausePanel until the player taps.
		RaceScreen race = (RaceScreen) GameSession.getInstance().getScene();
		// The score is read as End starts; 20 paused frames must leave it unchanged.
		float score = GameGlobals.score;
		host.frames(20);
		assertEquals(GameState.Pause, race.getState());
		assertEquals("[GamePanel]", GameHost.windows());
		assertEquals(score, GameGlobals.score, 0f);
		assertFalse(GameLauncher.isTutorialDone());
		// Back resumes the paused race with nothing to pop; the tap still ends the tutorial.
		host.key(KeyEvent.KEYCODE_BACK);
		assertEquals("[GamePanel]", GameHost.windows());
		assertEquals(GameState.Runing, race.getState());

		host.tap(240, 400);
		host.frames(30);
		assertTrue(GameLauncher.isTutorialDone());
		assertFalse(GameHost.textures().contains("tutorial_end"));
		assertEquals(GameState.Runing, race.getState());
		// The score is above 0 but below the value at End, so the normal race counts it again from
		// a lower value.
		assertTrue(GameGlobals.score > 0 && GameGlobals.score < score);
		assertFalse(GameSession.getInstance().isInTutorial());

		// Back, then menu2_a, leave the race and open the garage, so that a second start shows
		// which mode comes once the tutorial is done.
		host.key(KeyEvent.KEYCODE_BACK);
		host.frames(20);
		host.tap("menu2_a");
		host.tap("b_start_a");
		assertTrue(GameSession.getInstance().getScene() instanceof StandardMode);
		assertFalse(GameHost.textures().contains("tutorial_speedup"));
	}
}
