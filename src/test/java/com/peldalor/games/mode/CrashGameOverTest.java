/*
 * Plays the first race to two kinds of crash and follows GameOver from there. The first test
 * steers off the road, checks the rider being thrown, then waits for GameOver and checks its
 * score, its coin reward, the saved best score and the saved balance. The second test rides into
 * the tutorial's car in the middle lane and leaves the chart with its retry button. Both tests
 * clear the preferences first, so the race is always the tutorial.
 */
package com.peldalor.games.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.peldalor.games.GameHost;
import com.peldalor.games.config.GameGlobals;
import com.peldalor.games.economy.PlayerWallet;
import com.peldalor.games.session.GameSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashGameOverTest {

	@Test
	public void leavingTheRoadCrashesAndGameOverPaysTheScore() throws Exception {
		// A best of 10 is low enough for this run's score to replace it.
		GameHost.prefs().edit().clear().putInt("best", 10).commit();
		GameHost host = new GameHost();
		host.tap("play_a");
		host.frames(30);
		host.tap("b_start_a");
		// The first race (the tutorial) has no traffic until the throttle is held.
		host.tilt(0);
		// 300 frames of riding with no traffic build up enough score for a reward above zero.
		host.frames(300);
		RaceScreen race = (RaceScreen) GameSession.getInstance().getScene();
		// A negative tilt steers right, the opposite of RideTest's positive one, and off the road.
		host.tilt(-9);
		// At most 100 frames.
		for (int i = 0; i < 100 && race.getState() != GameState.Crash; i++) {
			host.frames(1);
		}
		assertEquals(GameState.Crash, race.getState());
		assertTrue(Math.abs(race.player.getPhysicsBody().getPosition().x) > 150);
		// The rider leaves the bike and is thrown up.
		assertNotSame(race.player.getPhysicsBody(), race.rider.getNode().getParent());
		float seat = race.rider.getNode().getPosition().z;
		host.frames(5);
		assertTrue(race.rider.getNode().getPosition().z > seat);
		assertEquals("[GamePanel]", GameHost.windows());

		int coins = PlayerWallet.getInstance().getEnergy();
		// 2.5 s is past the 2 s timer that opens GameOver.
		host.waitMillis(2500);
		assertEquals("[GamePanel, GameOver]", GameHost.windows());
		int score = (int) GameGlobals.score;
		// Reward is score^1.5 / 10000, rounded down: a score of 10000 gives 1000000 / 10000 = 100,
		// and any score below 465 gives 0.
		int reward = (int) (Math.pow(score, 1.5) / 10000);
		assertTrue("score " + score, reward > 0);
		String screen = host.describe();
		assertTrue(screen, screen.contains("label \"#E18500#" + score + "\"") && screen.contains("label \"#E18500#" + reward + "\""));
		// The new best replaces the 10 saved before the race.
		assertEquals(score, GameHost.prefs().getInt("best", 0));
		assertEquals(coins + reward, PlayerWallet.getInstance().getEnergy());
		assertEquals(coins + reward, GameHost.prefs().getInt("energy", 0));

		host.frames(15);
		host.tap("btn_close_normal");
		assertEquals("SelectMotoScene", GameHost.sceneName());
	}

	@Test
	public void hittingACarCrashesAndTheChartRetryReturnsToTheGarage() throws Exception {
		GameHost.prefs().edit().clear().commit();
		GameHost host = new GameHost();
		host.tap("play_a");
		host.frames(30);
		host.tap("b_start_a");
		host.tilt(0);
		// The first race is the tutorial: holding the throttle without steering runs into the car
		// its Tilt step puts ahead in the bike's lane.
		host.touch(MotionEvent.ACTION_DOWN, 240, 400);
		RaceScreen race = (RaceScreen) GameSession.getInstance().getScene();
		// At most 400 frames.
		for (int i = 0; i < 400 && race.getState() != GameState.Crash; i++) {
			host.frames(1);
		}
		host.touch(MotionEvent.ACTION_UP, 240, 400);
		assertEquals(GameState.Crash, race.getState());
		// The bike is still in the middle lane, so the crash came from the car and not from the
		// road's edge.
		assertEquals(0f, race.player.getPhysicsBody().getPosition().x, 1f);

		host.waitMillis(2500);
		assertEquals("[GamePanel, GameOver]", GameHost.windows());
		host.frames(15);
		host.tap("btn_continue_normal");
		host.frames(15);
		assertEquals("[GamePanel, ChartWindow]", GameHost.windows());
		// The chart's second blue button is retry.
		String[] retry = host.describe().split("  button btnblue_normal ")[2].split("\\s+");
		// Taps the centre of that button.
		host.tap(Float.parseFloat(retry[0]) + Float.parseFloat(retry[2]) / 2, Float.parseFloat(retry[1]) + Float.parseFloat(retry[3]) / 2);
		assertEquals("SelectMotoScene", GameHost.sceneName());
	}
}
