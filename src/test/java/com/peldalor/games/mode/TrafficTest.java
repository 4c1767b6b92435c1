/*
 * Checks the race's traffic: where cars first spawn, the score for overtaking one, and how a car
 * behaves when it catches up with a slower one. place spawns extra cars in a chosen lane and
 * distance ahead of the bike, and the tests read their turn state, lights and lane. host and race
 * are set by startStandardRace at the start of each test.
 */
package com.peldalor.games.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import com.peldalor.games.GameHost;
import com.peldalor.games.config.GameGlobals;
import com.peldalor.games.moto.TrafficManager;
import com.peldalor.games.moto.CarState;
import com.peldalor.games.moto.MotoController;
import com.peldalor.games.moto.MotoSetup;
import com.peldalor.games.moto.SpawnMode;
import com.peldalor.games.racingengine.render.Vector3;
import com.peldalor.games.racingengine.scene.SceneNode;
import com.pixelGames.motoRacing3D.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrafficTest {

	private GameHost host;
	private RaceScreen race;

	/** A standard race with the same traffic on every run: the tutorial is done, as its end saves it. */
	private void startStandardRace() {
		host = new GameHost();
		race = host.startStandardRace();
	}

	/** A car of the race's traffic, put the way the tutorial puts its pickup: in a lane, ahead of the bike. */
	private MotoController place(int lane, float ahead, float speed) {
		// A new car is taken from the race's own traffic, so it is updated and drawn with the
		// rest.
		MotoController car = race.traffic.create(MotoSetup.Car);
		do {
			// Lane 0, 1 or 2 maps to x of -laneWidth, 0 or +laneWidth; the car is placed ahead of
			// playerY along y and moves forward along y.
			car.spawnAt(SpawnMode.FRONT, new Vector3((lane - 1) * TrafficManager.laneWidth, GameGlobals.playerY + ahead, 0),
					new Vector3(0, speed, 0));
		} while (car.getGearIndex() != lane);
		return car;
	}

	@Test
	public void carsSpawnAheadInLanesAndPassingOneGivesTheOvertakeReward() throws Exception {
		startStandardRace();
		// The race starts with three cars 20 to 60 m ahead, each in the middle of a lane.
		SceneNode traffic = race.traffic.getNode();
		assertEquals(3, traffic.getChildCount());
		for (int i = 0; i < traffic.getChildCount(); i++) {
			Vector3 p = traffic.getChild(i).getPosition();
			// A lane's centre is at 0 or plus or minus laneWidth.
			assertTrue(p.toString(), Math.abs(p.x) == TrafficManager.laneWidth || p.x == 0);
			assertTrue(p.toString(), p.y - GameGlobals.playerY > 1900 && p.y < 6100);
		}

		// A slow car just ahead in the left lane is overtaken: the overtake sound, +100 and a reward popup.
		SoundPool sounds = GameHost.soundPool();
		place(0, 300, 30);
		float score = GameGlobals.score;
		// score is reset every frame, so the loop ends once a single frame gains 100 or more, or
		// after 60 frames.
		for (int i = 0; i < 60 && GameGlobals.score - score < 100; i++) {
			score = GameGlobals.score;
			host.frames(1);
		}
		// (The frame's half metre of riding adds 2.)
		assertEquals(102, GameGlobals.score - score, 1);
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.snd_overtake));
		assertTrue(host.describe(), host.describe().contains("label \"10\""));
		assertEquals(GameState.Runing, race.getState());
	}

	@Test
	public void aCarCatchingUpOnASlowerOneBrakesWithBrakeLightsOrTurnsOutWithATurnLight() {
		startStandardRace();
		// 75 m ahead in the left lane a car comes up behind a slower one, beside a car in the middle lane:
		// it cannot turn out, so it brakes with both brake lights.
		place(0, 8000, 40);
		MotoController fast = place(0, 7400, 70);
		MotoController side = place(1, 7600, 60);
		// (Collisions count from 0.2 s into the race.)
		host.frames(8);
		// GearDown is the braking state.
		assertEquals(CarState.GearDown, fast.getTurnState());
		String drawn = GameHost.drawn3d().toString();
		assertTrue(drawn, drawn.contains("weideng_L:chedeng_hong") && drawn.contains("weideng_R:chedeng_hong"));

		// With the middle lane free it turns out to it with its right turn light, and drives on straight there.
		race.traffic.remove(side);
		// Two frames later the car sees the free lane and starts turning right.
		host.frames(2);
		assertEquals(CarState.TurnRight, fast.getTurnState());
		assertTrue(GameHost.drawn3d().toString().contains("weideng_R:chedeng_huang"));
		// At most 150 frames of turning.
		for (int i = 0; i < 150 && fast.getTurnState() == CarState.TurnRight; i++) {
			host.frames(1);
		}
		// Lane index 1 is the middle lane.
		assertEquals(1, fast.getGearIndex());
		host.frames(30);
		// Thirty frames later it is centred at x 0, which place's formula gives for lane 1.
		assertEquals(0, fast.getPhysicsBody().getPosition().x, 0.01f);
	}
}
