/*
 * Axis along which OrientedSprite's alpha shortens the drawn quad.
 */
package com.peldalor.games.racingengine.widget2;

public enum Orientation {
	Landscape,
	Portrait
}
