/*
 * Which axes a ScrollContainer scrolls; Auto decides each axis from content size.
 */
package com.peldalor.games.racingengine.scroll;

public enum Orientation {
	Horizontal, Vertical, All, Auto,
}
