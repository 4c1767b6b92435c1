/*
 * Node role; every EntityNode starts as Default, and only Emitter changes how Renderer draws.
 */
package com.peldalor.games.racingengine.scene;

public enum NodeType {
	Default, Camera, Light, Emitter
}
