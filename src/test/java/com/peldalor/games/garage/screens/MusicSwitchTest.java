package com.peldalor.games.garage.screens;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.SoundPool;

import com.peldalor.games.GameHost;
import com.peldalor.games.config.GameGlobals;
import com.peldalor.games.racingengine.EngineContext;
import com.peldalor.games.racingengine.sound.SoundManager;
import com.pixelGames.motoRacing3D.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class MusicSwitchTest {

	@Test
	public void musicSwitchFlipsTheSoundIsSavedAndComesBackAtTheNextStart() throws Exception {
		GameHost host = new GameHost();
		ShadowSoundPool sounds = shadowOf(soundPool());
		assertTrue(GameGlobals.enabled);

		host.tap("music_01");
		assertFalse(GameGlobals.enabled);
		assertTrue(host.describe(), host.describe().contains("button music_02 "));
		assertFalse(EngineContext.activity.getSharedPreferences("game", Context.MODE_PRIVATE).getBoolean("music", true));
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
		assertTrue(sounds.wasResourcePlayed(R.raw.snd_clicknormal));
		host.tap("play_a");
		assertTrue(sounds.wasResourcePlayed(R.raw.snd_clickengine));
	}

	private static SoundPool soundPool() throws Exception {
		Field f = SoundManager.class.getDeclaredField("soundPool");
		f.setAccessible(true);
		return (SoundPool) f.get(SoundManager.getInstance(null, null));
	}
}
