package com.peldalor.games.racingengine;

import android.os.SystemClock;

import com.peldalor.games.racingengine.buffer.timer.Timer2;

/**
 * Scene controller base of the engine: the renderer ticks it once a frame, and it runs onUpdate
 * with the frame's timer.
 */
public abstract class BaseSceneController {
	private final Timer2 timer = new Timer2();

	protected abstract void onUpdate();

	public final Timer2 getTimer() {
		return timer;
	}

	public final void tick() {
		timer.update(SystemClock.elapsedRealtimeNanos());
		onUpdate();
	}
}
