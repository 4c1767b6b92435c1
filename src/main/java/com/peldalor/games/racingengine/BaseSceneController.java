/*
 * Keeps the frame timer for a scene and calls onUpdate once per tick. Subclasses read the timer
 * through getTimer inside onUpdate.
 */
package com.peldalor.games.racingengine;

import android.os.SystemClock;

import com.peldalor.games.racingengine.buffer.timer.DeltaTimer;

/**
 * Scene controller base of the engine: the renderer ticks it once a frame, and it runs onUpdate
 * with the frame's timer.
 */
public abstract class BaseSceneController {
	private final DeltaTimer timer = new DeltaTimer();

	protected abstract void onUpdate();

	public final DeltaTimer getTimer() {
		return timer;
	}

	public final void tick() {
		// The timer is advanced before onUpdate, so every getTimer call in that update sees this
		// frame's delta.
		timer.update(SystemClock.elapsedRealtimeNanos());
		onUpdate();
	}
}
