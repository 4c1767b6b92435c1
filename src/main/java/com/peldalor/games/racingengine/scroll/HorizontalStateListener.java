/*
 * Shows the owner's horizontal bar while its axis is backing, dragging or flicking, and hides it
 * on Stopped. The bar is read from the owner at each event, so a bar replaced by setScrollBars is
 * picked up.
 */
package com.peldalor.games.racingengine.scroll;

final class HorizontalStateListener implements StateListener {

	final BarScrollContainer owner;


	HorizontalStateListener(BarScrollContainer owner) {
		this.owner = owner;
	}


	@Override
	public final void onStateChanged(ScrollState newState) {
		switch (newState) {
		case Stopped:
			this.owner.horizontalBar.hide();
			break;
		case Backing:
			this.owner.horizontalBar.show();
			break;
		case Dragging:
			this.owner.horizontalBar.show();
			break;
		case Flicking:
			this.owner.horizontalBar.show();
			break;
		}
	}

}
