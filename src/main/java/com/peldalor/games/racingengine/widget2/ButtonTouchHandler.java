package com.peldalor.games.racingengine.widget2;

import com.peldalor.games.racingengine.widget.Button;
import com.peldalor.games.racingengine.widget.ButtonTouchListener;
import com.peldalor.games.racingengine.widget.Container;

//touch handling for ToggleButton
final class ButtonTouchHandler extends ButtonTouchListener {
	/**
	 * Owns the pressed flag and press time for one ToggleButton; every callback reports the event
	 * as consumed.
	 */
	final ToggleButton owner;
	
	ButtonTouchHandler(ToggleButton owner, Button button, Container container) {
		super(button, container);
		this.owner = owner;
	}
	
	@Override
	public final boolean onCancel() {	
		owner.pressed = false;
		
		return true;
	}
	
	@Override
	public final boolean onDown() {
		owner.pressed = true;
		owner.pressTime = System.currentTimeMillis();
		return true;
	}
	
	@Override
	public final boolean onEnter() {
		// Re-entering does not set pressed again, so dragging out and back in gives no click.
		return true;
	}	
	
	@Override
	public final boolean onMove() {		
		return true;
	}
	
	@Override
	public final boolean onLeave() {
		owner.pressed = false;
		return true;
	}
	
	@Override
	public final boolean onUp() {
		// A click fires only on release after onDown, with no cancel or leave in between; either
		// of those clears pressed.
		if (owner.pressed) {
			if (owner.clickListener != null) {
				owner.clickListener.onClick(container);
			}
			owner.pressed = false;
		}
		return true;
	}
}
