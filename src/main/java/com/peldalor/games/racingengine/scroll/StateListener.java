/*
 * Callback for an axis's state changes; BarScrollContainer installs one per axis.
 */
package com.peldalor.games.racingengine.scroll;

public interface  StateListener {
	
	void onStateChanged(ScrollState state);
}
