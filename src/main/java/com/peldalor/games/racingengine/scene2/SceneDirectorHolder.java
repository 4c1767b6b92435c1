/*
 * Holds the single SceneDirector, created when this class is first initialised.
 */
package com.peldalor.games.racingengine.scene2;

final class SceneDirectorHolder {
	public static final SceneDirector instance = new SceneDirector();
}
