/*
 * Starts races from the main menu through GameHost and checks that they run. The first start on
 * the owned bike gives the tutorial with no traffic. Once GameLauncher marks the tutorial done,
 * the next start gives a standard race with traffic. assertRaceRuns holds the checks both races
 * share: scene and window names, session and race state, distance and score after ten frames, and
 * HUD labels that fit on the screen.
 */
package com.peldalor.games.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.peldalor.games.GameHost;
import com.peldalor.games.GameLauncher;
import com.peldalor.games.config.GameGlobals;
import com.peldalor.games.mode.RaceScreen;
import com.peldalor.games.mode.StandardMode;
import com.peldalor.games.mode.TutorialMode;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartRaceTest {

	/** The race runs, from its start: the distance grows from 0 (the tutorial counts it in other units). */
	private static void assertRaceRuns(GameHost host, float maxDistance) {
		assertEquals("GameScene", GameHost.sceneName());
		assertEquals("[GamePanel]", GameHost.windows());
		host.frames(10);
		assertEquals(GameState.PLAYING, GameSession.getInstance().getState());
		// The mode package has a GameState of its own, so it is named in full; the unqualified
		// GameState is the one in this package.
		assertEquals(com.peldalor.games.mode.GameState.Runing, ((RaceScreen) GameSession.getInstance().getScene()).getState());
		// maxDistance caps the distance, so the check shows that the race has only just started.
		assertTrue(GameGlobals.distance > 0 && GameGlobals.distance < maxDistance && GameGlobals.score > 0);
		// The HUD shows the boost gauge, the speedometer and its texts (boost x0, speed 60, score, score bonus),
		// all on the 480 x 800 screen (left top width height).
		assertTrue(GameHost.textures().containsAll(Arrays.asList("boost_bg", "biaopan_bg", "pointer")));
		String hud = host.describe();
		assertTrue(hud, hud.contains("label \"x0\"") && hud.contains("label \"60\"") && hud.contains("Score:+0%"));
		for (String line : hud.split("\n")) {
			// Each described line ends with left, top, width and height, so they are read from the
			// end; a label with left 100 and width 60 ends at 160, inside 480.
			String[] r = line.trim().split(" ");
			int n = r.length;
			// Lines that are not labels pass without a check.
			assertTrue(line, !r[0].equals("label") || Float.parseFloat(r[n - 4]) >= 0 && Float.parseFloat(r[n - 3]) >= 0
					&& Float.parseFloat(r[n - 4]) + Float.parseFloat(r[n - 2]) <= 480
					&& Float.parseFloat(r[n - 3]) + Float.parseFloat(r[n - 1]) <= 800);
		}
	}

	@Test
	public void startOnAnOwnedBikeRunsTheTutorialFirstAndStandardRacesOnceItIsDone() {
		GameHost host = new GameHost();
		host.tap("play_a");
		host.frames(30);
		host.tap("b_start_a");
		assertTrue(GameSession.getInstance().getScene() instanceof TutorialMode);
		// The tutorial gets the larger cap, 30, since it counts distance in other units.
		assertRaceRuns(host, 30);
		// The road, the selected bike (Hurricane) and its rider are drawn; the tutorial starts with no traffic.
		String drawn = GameHost.drawn3d().toString();
		assertTrue(drawn, drawn.contains(":road_town") && drawn.contains("cheti:moto_body01") && drawn.contains("girl:"));
		// No cheti node with a car0 material is drawn, so the tutorial has no traffic.
		assertFalse(drawn, drawn.contains("cheti:car0"));

		// The tutorial's end saves it as done; from then on the start button gives a standard race with traffic.
		GameLauncher.setTutorialDone();
		host.key(KeyEvent.KEYCODE_BACK);
		host.frames(30);
		host.tap("menu2_a");
		host.frames(30);
		host.tap("b_start_a");
		assertTrue(GameSession.getInstance().getScene() instanceof StandardMode);
		// About 6 m ridden at 60 km/h in the 12 frames since the start.
		assertRaceRuns(host, 10);
		drawn = GameHost.drawn3d().toString();
		assertTrue(drawn, drawn.contains(":road_town") && drawn.contains("cheti:moto_body01") && drawn.contains("girl:"));
		assertTrue(drawn, drawn.contains("cheti:car0"));
	}
}
