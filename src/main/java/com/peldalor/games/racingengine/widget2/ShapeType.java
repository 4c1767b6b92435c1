/*
 * Picks what MaskedSprite builds as its content: OrientedSprite for Rect, RadialWipe for Circle.
 */
package com.peldalor.games.racingengine.widget2;

public enum ShapeType {
	Rect,
	Circle
}
