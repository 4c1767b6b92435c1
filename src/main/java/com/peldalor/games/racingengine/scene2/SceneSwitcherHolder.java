/*
 * Holds the single SceneSwitcher returned by SceneSwitcher.getInstance.
 */
package com.peldalor.games.racingengine.scene2;

final class SceneSwitcherHolder {
	public static final SceneSwitcher instance = new SceneSwitcher();
}
