/*
 * Builds a Scene from a name; SceneSwitcher.switchTo calls it on each switch.
 */
package com.peldalor.games.racingengine.scene2;

public interface SceneFactory {
	Scene createScene(String name);
}
