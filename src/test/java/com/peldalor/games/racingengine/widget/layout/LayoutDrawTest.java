/*
 * Checks where the main menu's buttons are placed, as GameHost describes them by left, top, width
 * and height. It also checks that drawing the scene director's tree makes one draw call for each
 * visible sprite.
 */
package com.peldalor.games.racingengine.widget.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.peldalor.games.GameHost;
import com.peldalor.games.racingengine.EngineContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LayoutDrawTest {

	@Test
	public void menuButtonsTakeTheirAnchoredPlacesAndEveryVisibleSpriteIsDrawn() {
		GameHost host = new GameHost();
		String screen = host.describe();
		// play: centre 160 above the bottom; rate: left edge 52 left of the centre; share: centre 120
		// right of it; music: right edge 80 left of it; the small ones 44 above the bottom.
		assertTrue(screen, screen.contains("button play_a 140 600 200 80\n"));
		assertTrue(screen, screen.contains("button rate 188 724 64 64\n"));
		assertTrue(screen, screen.contains("button share 328 724 64 64\n"));
		assertTrue(screen, screen.contains("button music_01 96 724 64 64\n"));

		// The cover and each button's shown face: one draw each; the hidden pressed faces draw nothing.
		int before = host.gl.drawCalls;
		EngineContext.sceneDirector.draw(host.gl);
		// Five draws: the cover plus the shown faces of the four buttons.
		assertEquals(5, host.gl.drawCalls - before);
	}
}
