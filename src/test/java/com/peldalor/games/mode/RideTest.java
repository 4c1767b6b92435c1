/*
 * Checks a standard race's riding: tilt steering, the held throttle's speed, boost, effects, gear
 * sounds and score, and the level step that raises speed and traffic and brings a tunnel. Gear
 * sounds are read from SoundManager's private MediaPlayer array, and drawn 3D parts are matched in
 * GameHost.drawn3d's text. The level test sets GameGlobals.distance directly rather than riding
 * the whole level.
 */
package com.peldalor.games.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.view.MotionEvent;

import com.peldalor.games.GameHost;
import com.peldalor.games.config.GameGlobals;
import com.peldalor.games.config.SoundEffects;
import com.peldalor.games.hud.BoostIndicator;
import com.peldalor.games.racingengine.render.Matrix4;
import com.peldalor.games.racingengine.render.Vector3;
import com.peldalor.games.racingengine.sound.SoundManager;
import com.peldalor.games.session.GameSession;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class RideTest {

	/** The gear sounds play on MediaPlayers, which the stand-in media layer then creates at the first launch. */
	@Before
	public void mediaPlayers() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
	}

	@Test
	public void tiltSteersHoldingShiftsUpAndTheHudFollows() throws Exception {
		GameHost host = new GameHost();
		Field f = SoundManager.class.getDeclaredField("players");
		f.setAccessible(true);
		// Each gear sound's MediaPlayer sits in this array at the index of its sound id.
		MediaPlayer[] players = (MediaPlayer[]) f.get(SoundManager.getInstance(null, null));
		RaceScreen race = host.startStandardRace();

		// Tilting the device to the left (first axis positive) leans the bike and moves it left.
		host.tilt(2);
		host.frames(4);
		Matrix4 bike = race.player.getPhysicsBody().getWorldMatrix();
		Vector3 seat = new Vector3();
		Vector3 top = new Vector3();
		// Transforms the body's origin and a point 100 units up its z axis into world space.
		bike.transform(new Vector3(0, 0, 0), seat);
		bike.transform(new Vector3(0, 0, 100), top);
		// The seat moving below -10 shows the bike moved left.
		assertTrue("x " + seat.x, seat.x < -10);
		// Top and seat more than 5 apart in x means the bike leans.
		assertTrue(Math.abs(top.x - seat.x) > 5);
		host.tilt(0);

		// Held for 1.7 s, the throttle takes the speed from 60 to the top speed (90 km/h at level 0) with the
		// flame effects and the gear-up sound; the boost gauge passes 800 and 1700 ms: x2 triples the score gain.
		host.touch(MotionEvent.ACTION_DOWN, 240, 400);
		host.frames(52);
		assertEquals(90, GameGlobals.speed);
		assertEquals(2, BoostIndicator.boostLevel);
		String drawn = GameHost.drawn3d().toString();
		assertTrue(drawn, drawn.contains("jiasuqiliu:") && drawn.contains("weiyan:"));
		assertTrue(players[SoundEffects.gearUpShort.getSoundId()].isPlaying());
		float score = GameGlobals.score;
		float distance = GameGlobals.distance;
		host.frames(1);
		// 3.6 points per metre (km/h times seconds) times the boost multiplier 3.
		assertEquals(10.8f, (GameGlobals.score - score) / (GameGlobals.distance - distance), 0.01f);
		String hud = host.describe();
		// The HUD shows the boost level, the speed and the whole-number score.
		assertTrue(hud, hud.contains("label \"x2\"") && hud.contains("label \"90\"")
				&& hud.contains("label \"" + (int) GameGlobals.score + "\""));

		// Releasing shifts down: the effects go out, the gear-normal sound plays, the gauge drops to x0 and
		// the speed falls back.
		host.touch(MotionEvent.ACTION_UP, 240, 400);
		host.frames(2);
		// Two frames after release the speed is already below the top.
		assertTrue(GameGlobals.speed < 90);
		drawn = GameHost.drawn3d().toString();
		assertFalse(drawn, drawn.contains("jiasuqiliu:") || drawn.contains("weiyan:"));
		assertTrue(players[SoundEffects.gearNormalShort.getSoundId()].isPlaying());
		assertFalse(players[SoundEffects.gearUpShort.getSoundId()].isPlaying());
		// The gauge is back at x0 right after release.
		assertTrue(host.describe().contains("label \"x0\""));
		assertEquals(GameState.Runing, race.getState());
	}

	@Test
	public void passingALevelsDistanceRaisesTheSpeedAndTrafficAndTheRoadTurnsIntoATunnel() {
		GameHost host = new GameHost();
		RaceScreen race = host.startStandardRace();
		assertEquals(60, GameGlobals.speed);
		// A race begins with three cars.
		assertEquals(3, race.traffic.getNode().getChildCount());
		assertFalse(GameHost.drawn3d().toString().contains(":road_tunnel"));

		// Level 0 ends after 555.6 m; the distance is put just short of that rather than ridden through traffic.
		GameGlobals.distance = 555.5f;
		host.frames(2);
		assertEquals(1, GameSession.getInstance().level);
		// Level 1 raises the speed from 60 to 70.
		assertEquals(70, GameGlobals.speed);
		assertTrue(GameHost.textures().contains("level_up"));
		// The next stage is reached through a tunnel, which enters the road ahead two pieces (40 m) later.
		host.frames(68);
		assertTrue(GameHost.drawn3d().toString().contains(":road_tunnel"));
		// Level 1 has five cars.
		assertEquals(5, race.traffic.getNode().getChildCount());
		assertEquals(GameState.Runing, race.getState());
	}
}
