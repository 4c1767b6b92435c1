/*
 * Motion phases of a scroll axis; the bar listeners hide bars only on Stopped.
 */
package com.peldalor.games.racingengine.scroll;

public enum ScrollState {
	Stopped, Dragging, Flicking, Backing
}
