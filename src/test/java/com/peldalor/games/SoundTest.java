/*
 * Drives the game under Robolectric to check that the sound_enabled preference decides whether any
 * MediaPlayers are created, and that race input reaches both the players and the SoundPool. Shadow
 * MediaPlayers report a 1000 ms duration and are recorded in creation order.
 */
package com.peldalor.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import com.peldalor.games.config.SoundEffects;
import com.pixelGames.motoRacing3D.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {

	@Test
	public void soundSettingPicksTheBackendAndRaceSoundsReachTheSoundManager() throws Exception {
		List<MediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

		// With "sound_enabled" off the game starts silent: no player is ever made.
		PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit()
				.putBoolean("sound_enabled", false).commit();
		GameHost host = new GameHost();
		host.tap("music_01");
		host.tap("music_02");
		assertEquals(0, players.size());

		PreferenceManager.getDefaultSharedPreferences(host.activity).edit().putBoolean("sound_enabled", true).commit();
		host = new GameHost();
		// With sound on, a fresh GameHost creates three players at startup, before any tap.
		assertEquals(3, players.size());
		ShadowSoundPool pool = Shadows.shadowOf(GameHost.soundPool());
		host.tap("play_a");
		host.tap("b_start_a");
		host.frames(5);

		// Holding shifts up, releasing shifts back; each gear sound stops the one before.
		host.touch(MotionEvent.ACTION_DOWN, 240, 600);
		host.frames(10);
		// Looks players up by sound id, which assumes the ids match the order in which the players
		// were created.
		assertTrue(players.get(SoundEffects.gearUpShort.getSoundId()).isPlaying());
		host.touch(MotionEvent.ACTION_UP, 240, 600);
		host.frames(10);
		assertFalse(players.get(SoundEffects.gearUpShort.getSoundId()).isPlaying());
		assertTrue(players.get(SoundEffects.gearNormalShort.getSoundId()).isPlaying());

		// Leaving the road crashes.
		host.tilt(-9);
		host.frames(30);
		assertTrue(pool.wasResourcePlayed(R.raw.snd_crash_short));
		assertTrue(players.get(SoundEffects.gearDownShort.getSoundId()).isPlaying());
	}
}
