/*
 * Timer task that RaceScreen.setState schedules on a crash. When it fires, it enqueues an event,
 * cancels and clears the screen's timer, and clears gameOverEnabled so no second task is scheduled
 * until resetRace.
 */
package com.peldalor.games.mode;

import com.peldalor.games.racingengine.event.Event;
import com.peldalor.games.racingengine.event.EventManager;

import java.util.TimerTask;

final class GameOverTask extends TimerTask {

	final RaceScreen screen;

	GameOverTask(RaceScreen raceScreen) {
		this.screen = raceScreen;
	}

	@Override
	public final void run() {
		Event event = Event.obtainWithData(3, "Game Over Message");
		EventManager.getInstance().enqueue(event);
		this.screen.gameOverTimer.cancel();
		this.screen.gameOverTimer = null;
		synchronized (this) {
			this.screen.gameOverEnabled = false;
		}
	}

}
