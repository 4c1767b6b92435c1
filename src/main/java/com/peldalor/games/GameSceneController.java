/*
 * Forwards every input event to the scene switcher and, on each update, dispatches events,
 * advances tweens, updates the active scene and lets the scene director advance. GameActivity
 * registers the accelerometer listener on resume and unregisters it on pause. The constructor also
 * shares the handler through GameGlobals.
 */
package com.peldalor.games;

import android.content.Context;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.os.Handler;

import com.peldalor.games.config.AccelerometerListener;
import com.peldalor.games.config.GameGlobals;
import com.peldalor.games.racingengine.BaseSceneController;
import com.peldalor.games.racingengine.EngineContext;
import com.peldalor.games.racingengine.buffer.timer.DeltaTimer;
import com.peldalor.games.racingengine.event.Event;
import com.peldalor.games.racingengine.event.EventListener;
import com.peldalor.games.racingengine.texture.TextureGroup;

/**
 * Handles input events and advances the state of the active scene on each
 * update.
 */
public final class GameSceneController extends BaseSceneController implements EventListener {

	public TextureGroup scenesTexGroup = null;
	public TextureGroup carsTexGroup = null;
	public TextureGroup motosTexGroup = null;
	public TextureGroup manTexGroup = null;
	
	public TextureGroup selectMotoTexGroup = null;
	private GameActivity activity;
	private Handler handler;
	private SensorManager sensorManager;
	private SensorListener sensorListener;
	
	/**
	 * Nodes are cleared before the switch, so the cover scene starts with an empty scene manager.
	 */
	public static void switchToCoverScene() {
		// Remove all nodes first
		EngineContext.sceneManager.clearNodes();
		
		// Then switch to the cover scene
		EngineContext.sceneSwitcher.switchTo("CoverScene");
	}
	
	public GameSceneController(final GameActivity activity,
			final Handler handler) {
		this.activity = activity;
		this.handler = handler;
		GameGlobals.handler = handler;
	}
	
	
	/**
	 * Each call creates a new AccelerometerListener. unregisterSensors removes only the most
	 * recent one and needs this method to have run first, since sensorManager is null until then.
	 */
	public final void registerSensors() {

		sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		
		sensorListener = new AccelerometerListener();
	
		sensorManager.registerListener(sensorListener, SensorManager.SENSOR_ACCELEROMETER, SensorManager.SENSOR_DELAY_GAME);
	}
	
	
	@Override
	public final boolean handle(final Event event) {
		
		// Forward the event to the scene switcher
		EngineContext.sceneSwitcher.handleInput(event);
		
		// Always reports the event as handled, whatever the scene switcher did with it.
		return true;
	}

	public final void unregisterSensors() {

		sensorManager.unregisterListener(sensorListener);
		
	}

	@Override
	protected final void onUpdate() {
		// One timer drives the frame. Tweens advance by its seconds and the scene director by its
		// milliseconds, after events are dispatched and the scene switcher has updated.
		final DeltaTimer timer = getTimer();
		
		// Update from the timer
		EngineContext.eventManager.dispatch();
		EngineContext.animationManager.update(timer.getSeconds());
		timer.getMillis();
		EngineContext.sceneSwitcher.updateScene();
		EngineContext.sceneDirector.update(timer.getMillis());
	}
}
