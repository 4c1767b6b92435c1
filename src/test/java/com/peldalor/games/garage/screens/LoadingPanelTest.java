/*
 * Follows LoadingPanel from the start button through the race's texture loading to the race and
 * back to the garage. The panel is looked up by name in WindowManager, and its third scene child
 * is the spinner. The panel joins SelectMoto's parent, stays visible while the race loads a slice
 * each frame, and leaves with SelectMoto once the race scene is active. The spinner's angle is
 * then stepped by calling update directly.
 */
package com.peldalor.games.garage.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.peldalor.games.GameHost;
import com.peldalor.games.racingengine.EngineContext;
import com.peldalor.games.racingengine.render3.SceneNode;
import com.peldalor.games.racingengine.timeline.VisibilityState;
import com.peldalor.games.screen.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingPanelTest {

	@Test
	public void startingARaceShowsTheSpinnerUntilTheRaceSceneTakesOver() {
		GameHost host = new GameHost();
		host.tap("play_a");
		LoadingPanel panel = (LoadingPanel) WindowManager.getInstance().loadTexture("LoadingPanel");
		SceneNode spinner = panel.getSceneChild(2);

		// The start click pushes the panel over SelectMoto and starts the switch to the race.
		host.touch(MotionEvent.ACTION_DOWN, 240, 745);
		host.frames(2);
		host.touch(MotionEvent.ACTION_UP, 240, 745);
		host.frames(1);
		// Sharing SelectMoto's parent places the panel in the same layer, over SelectMoto.
		assertSame(WindowManager.getInstance().loadTexture("SelectMoto").getParent(), panel.getParent());
		assertEquals(VisibilityState.STATE_IN_SHOW, panel.getWindowState());
		assertTrue(panel.isVisible());
		assertEquals("rotate", spinner.getModel().getKey());

		// The race's textures load a slice per frame; the panel stays up until they are all in, then
		// the race takes over and the panel leaves with SelectMoto.
		for (int i = 0; i < 300 && !EngineContext.sceneDirector.isSceneActive(); i++) {
			assertTrue(panel.isVisible() && panel.getParent() != null);
			host.frames(1);
		}
		assertEquals("GameScene", GameHost.sceneName());
		assertEquals("[GamePanel]", GameHost.windows());
		// Three levels up the panel's ancestors end, so it no longer hangs from the window tree
		// that is drawn.
		assertNull(panel.getParent().getParent().getParent());

		// Each update turns the spinner by 9 degrees, shown in whole 45 degree steps.
		float angle = spinner.getRotation();
		for (int i = 0; i < 10; i++) {
			panel.update(GameHost.FRAME_MS);
		}
		// Ten updates at 9 degrees give 90, a whole number of 45 degree steps, so the shown angle
		// must match exactly.
		assertEquals(angle + 90, spinner.getRotation(), 0);

		// Back in the garage the panel is gone.
		host.key(KeyEvent.KEYCODE_BACK);
		host.frames(15);
		// Pressing back opens the pause panel, and its menu button leaves the race for the garage.
		host.tap("menu2_a");
		host.frames(5);
		assertEquals("SelectMotoScene", GameHost.sceneName());
		// Only SelectMoto is left: the loading panel did not come back with it.
		assertEquals("[SelectMoto]", GameHost.windows());
	}
}
