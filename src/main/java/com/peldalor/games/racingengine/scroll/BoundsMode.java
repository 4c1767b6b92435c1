/*
 * Named options for how scrolling treats bounds and grid stops.
 */
package com.peldalor.games.racingengine.scroll;

public enum BoundsMode {
	StopAtGrids,
	
	StopAtBounds,
	
	DragOverBounds,
	
	DragAndOvershootBounds,
}
