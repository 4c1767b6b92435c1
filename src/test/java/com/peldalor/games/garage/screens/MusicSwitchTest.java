/*
 * Checks that the music switch turns the game's sounds off and on, saves its state under "music",
 * and restores that state for a new GameHost. GameGlobals.enabled, the switch's button art and the
 * shadow sound pool's record of played resources are compared after each tap.
 */
package com.peldalor.games.garage.screens;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.peldalor.games.GameHost;
import com.peldalor.games.config.GameGlobals;
import com.pixelGames.motoRacing3D.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class MusicSwitchTest {

	@Test
	public void musicSwitchFlipsTheSoundIsSavedAndComesBackAtTheNextStart() throws Exception {
		GameHost host = new GameHost();
		// The shadow records every resource played, so a sound that is missing from that record
		// never reached the pool.
		ShadowSoundPool sounds = shadowOf(GameHost.soundPool());
		assertTrue(GameGlobals.enabled);

		host.tap("music_01");
		assertFalse(GameGlobals.enabled);
		assertTrue(host.describe(), host.describe().contains("button music_02 "));
		assertFalse(GameHost.prefs().getBoolean("music", true));
		// Turning the switch off plays no click, because the switch is already off by the time the
		// click would play.
		assertFalse(sounds.wasResourcePlayed(R.raw.snd_clicknormal));
		// With the switch off no sound reaches the sound manager.
		host.tap("play_a");
		assertFalse(sounds.wasResourcePlayed(R.raw.snd_clickengine));

		// The next start restores the switch; turning it on clicks.
		host = new GameHost();
		assertFalse(GameGlobals.enabled);
		assertTrue(host.describe(), host.describe().contains("button music_02 "));
		host.tap("music_02");
		assertTrue(GameGlobals.enabled);
		assertTrue(host.describe(), host.describe().contains("button music_01 "));
		// No click had been played before, so this one comes from turning the switch on.
		assertTrue(sounds.wasResourcePlayed(R.raw.snd_clicknormal));
		host.tap("play_a");
		assertTrue(sounds.wasResourcePlayed(R.raw.snd_clickengine));
	}
}
