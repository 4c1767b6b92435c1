/*
 * Per-tick updatable registered by RaceScreen.startRace. It repositions the camera and updates the
 * lateral bounds, and it checks collisions only while the state is Runing and elapsedClock exceeds
 * 0.2 seconds.
 */
package com.peldalor.games.mode;

import com.peldalor.games.racingengine.scene.Updatable;

/**
 * 场景更新类
 */
final class SceneUpdater extends Updatable {
	/**场景类*/
	final RaceScreen screen;

	private SceneUpdater(RaceScreen screen) {
		this.screen = screen;
	}

	SceneUpdater(RaceScreen screen, byte marker) {
		this(screen);
	}

	@Override
	public final void update() {
		this.screen.updateCamera();
		this.screen.lateralBounds.update();
		if (this.screen.elapsedClock.getSeconds() > 0.2
				&& (this.screen.state == GameState.Runing)) {
			this.screen.lateralBounds.checkCollisions();
		}
	}
}
