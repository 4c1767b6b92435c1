/*
 * Walks the garage's bike list with its arrows and checks that the name, stats, start or unlock
 * art, price and turning 3D backdrop follow the selection. The list wraps at both ends across six
 * bikes. Two ways back to the cover menu are checked: the back button and the device back key.
 * backdropBike reads the scene manager's private node list to reach the bike model.
 */
package com.peldalor.games.garage.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.peldalor.games.GameHost;
import com.peldalor.games.racingengine.EngineContext;
import com.peldalor.games.racingengine.render.Vector3;
import com.peldalor.games.racingengine.scene.EntityNode;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectMotoSceneTest {

	@Test
	public void arrowsCycleTheBikesOverATurningBackdropAndBackReturnsToTheMenu() throws Exception {
		GameHost host = new GameHost();
		host.tap("play_a");
		assertEquals("SelectMotoScene [SelectMoto]", GameHost.sceneName() + " " + GameHost.windows());
		// The first bike is owned: name, stats and start art; the only coin icon is the balance's.
		String screen = host.describe();
		assertTrue(screen, screen.contains("label \"Hurricane\"") && screen.contains("button b_start_a"));
		// Stat labels are matched with the #...# prefix that describe prints before their text.
		assertTrue(screen, screen.contains("\"#212121#10.0\"") && screen.contains("\"#212121#3.0\""));
		// An owned bike shows no price, so the balance's coin icon is the only one.
		assertEquals(1, Collections.frequency(GameHost.textures(), "icon_coin"));

		// The backdrop shows the selected bike, turning from frame to frame.
		EntityNode bike = backdropBike();
		assertEquals("Group_moto01", bike.name);
		// The bike's turn shows in the z angle of its rotation.
		float angle = bike.getRotation().getEulerAngles(new Vector3()).z;
		host.frames(10);
		// After ten frames the angle must differ by more than 1.
		assertNotEquals(angle, bike.getRotation().getEulerAngles(new Vector3()).z, 1f);

		// Left from the first bike wraps to the sixth, for sale: unlock art and a price in coins.
		host.tap("b_zuo");
		screen = host.describe();
		assertTrue(screen, screen.contains("label \"Sliver\"") && screen.contains("button btn_unlock"));
		assertTrue(screen, screen.contains("\"#4D4D4D#500000\"") && screen.contains("\"#212121#35.0\""));
		// A bike that is for sale adds a second coin icon, the one beside its price.
		assertEquals(2, Collections.frequency(GameHost.textures(), "icon_coin"));
		assertEquals("Group_moto06", backdropBike().name);
		// Right wraps back to the first, then goes on to the second.
		host.tap("b_you");
		host.tap("b_you");
		// Giant is the second bike.
		assertTrue(host.describe().contains("label \"Giant\""));

		host.tap("back_a");
		assertEquals("CoverScene", GameHost.sceneName());
		host.tap("play_a");
		assertEquals("SelectMotoScene", GameHost.sceneName());
		host.key(KeyEvent.KEYCODE_BACK);
		// The back key also returns to the cover, with its GameMenu window.
		assertEquals("CoverScene [GameMenu]", GameHost.sceneName() + " " + GameHost.windows());
	}

	/** The first node of the 3D scene: the backdrop's copy of the selected bike. */
	private static EntityNode backdropBike() throws Exception {
		// The scene manager keeps its nodes in a private field, read by reflection; the first
		// entry is cast to EntityNode.
		Field nodes = EngineContext.sceneManager.getClass().getDeclaredField("nodes");
		nodes.setAccessible(true);
		return (EntityNode) ((List<?>) nodes.get(EngineContext.sceneManager)).get(0);
	}
}
