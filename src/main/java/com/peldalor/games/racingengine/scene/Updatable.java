/*
 * No-op base; SceneManager calls update once per frame, before rendering.
 */
package com.peldalor.games.racingengine.scene;

public class Updatable {
	public void update() {
		
	}
}
