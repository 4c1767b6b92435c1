/*
 * Tracks which Scene is current and routes input to it. switchTo builds the scene through the
 * factory and hands its view to the scene director. When the director activates that view, it
 * calls advanceScene, which promotes nextScene to currentScene. The director's isSceneActive
 * decides whether input reaches the scene and which scene getActiveScene reports.
 */
package com.peldalor.games.racingengine.scene2;

import com.peldalor.games.racingengine.EngineContext;
import com.peldalor.games.racingengine.event.Event;
import com.peldalor.games.racingengine.util.Logger;

/**
 * handles the scene switches and directs the user input to the current scene
 */
public final class SceneSwitcher {

	private long switchStartTime;
	private SceneFactory factory;
	private Scene previousScene;
	private Scene currentScene, nextScene;

	SceneSwitcher() {} 
	
	public static SceneSwitcher getInstance() {
		return SceneSwitcherHolder.instance;
	}
	
	public final Scene switchTo(String sceneName) {
		return switchTo(sceneName, true);
	}

	public final Scene switchTo(String sceneName, boolean watchTraffic) {
		final Scene toSwitch; 

		// setFactory must have been called first, since factory stays null until then.
		toSwitch = factory.createScene(sceneName);
		Logger.log(this, "Swtich to scene: ", toSwitch);		
		// This is an identity check, so a factory that returns a new object on each call starts a
		// switch every time.
		if (currentScene != toSwitch) {
			nextScene = toSwitch;
			switchStartTime = System.currentTimeMillis();
			EngineContext.sceneDirector.switchScene(nextScene.getView(), watchTraffic);		
		}
		
		return toSwitch;
	}

	/**
	 * dispatch the input to current active scene  
	 */
	public final void handleInput(Event e) {
		if (currentScene != null) {
			if (!EngineContext.sceneDirector.isSceneActive()) {
				//during a transition every event except type 4 is consumed
				if (e.type != Event.TYPE_DATA) {					
					e.handled = true; 				
				}
			} else {
				currentScene.onInput(e);
				e.handled = true;
			}			
		}
	}
	
	public final void setFactory(final SceneFactory factory) {
		this.factory = factory;
	}
	
	public final Scene getActiveScene() {
		// Before activation currentScene still holds the outgoing scene, so the incoming one is
		// reported instead.
		if (!EngineContext.sceneDirector.isSceneActive()) {
			return nextScene;
		} else {
			return currentScene;
		}
	}

		
	protected final void advanceScene() {
		this.previousScene = currentScene;
		this.currentScene = nextScene;
		this.nextScene = null;
		
		Scene newScene = currentScene,
				oldScene = null;
		
		if (previousScene != null) {
			oldScene = previousScene;
		}
							
		Logger.log(this, "## init scene ", newScene, 
				" ended: ", Long.valueOf(System.currentTimeMillis() - switchStartTime));
	}

	public final void updateScene() {
		if (EngineContext.sceneDirector.isSceneActive()) {
			Scene active = currentScene;
		}
	}
}
