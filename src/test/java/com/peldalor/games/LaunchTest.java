/*
 * Starts the game under Robolectric through GameHost and checks the first screen: the cover scene
 * with only the GameMenu window, which is shown, its textures bound, TextureManager reporting
 * isEmpty, and a font registered. It then runs frames and checks the timer, the draw calls and
 * that the scene stays the same.
 */
package com.peldalor.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.peldalor.games.racingengine.EngineContext;
import com.peldalor.games.racingengine.texture.TextureManager;
import com.peldalor.games.racingengine.timeline.VisibilityState;
import com.peldalor.games.racingengine.widget.font.FontRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launchOpensTheMenuAndRunsTheFrameLoop() {
		GameHost host = new GameHost();

		assertEquals("CoverScene", GameHost.sceneName());
		assertEquals("[GameMenu]", GameHost.windows());
		assertEquals(VisibilityState.STATE_SHOWN, GameHost.topWindow().getWindowState());
		// The menu's textures were uploaded by the first frame, and the fonts are registered.
		assertTrue(TextureManager.getInstance().findRegion("cover_bg").getTextureFile().getGlBindId() > 0);
		assertTrue(TextureManager.getInstance().isEmpty());
		assertNotNull(FontRegistry.getInstance().findByName("Fonts/enter_sansman.fnt"));

		// Each frame ticks the controller's timer by the frame's time and draws the screen layer.
		int draws = host.gl.drawCalls;
		host.frames(3);
		assertEquals(GameHost.FRAME_MS, EngineContext.sceneController.getTimer().getMillis());
		// Requires at least five draw calls per frame: 3 frames × 5 = 15 more than the count taken
		// before.
		assertTrue(host.gl.drawCalls >= draws + 3 * 5);
		// Running frames must not switch away from the cover scene.
		assertEquals("CoverScene", GameHost.sceneName());
	}
}
