/*
 * Shows the owner's vertical bar while its axis is backing, dragging or flicking, and hides it on
 * Stopped. The bar is read from the owner at each event, so a bar replaced by setScrollBars is
 * picked up.
 */
package com.peldalor.games.racingengine.scroll;

final class VerticalStateListener implements StateListener {

	final BarScrollContainer owner;


	VerticalStateListener(BarScrollContainer owner) {
		this.owner = owner;
	}


	@Override
	public final void onStateChanged(ScrollState newState) {
		switch (newState) {
		case Stopped:
			this.owner.verticalBar.hide();
			break;
		case Backing:
			this.owner.verticalBar.show();
			break;
		case Dragging:
			this.owner.verticalBar.show();
			break;
		case Flicking:
			this.owner.verticalBar.show();
			break;
		}
	}

}
