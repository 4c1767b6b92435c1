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
	public final boolean touchCancel() {	
		owner.pressed = false;
		
		return true;
	}
	
	@Override
	public final boolean touchDownInside() {
		owner.pressed = true;
		owner.pressTime = System.currentTimeMillis();
		return true;
	}
	
	@Override
	public final boolean moveInside() {
		// Re-entering does not set pressed again, so dragging out and back in gives no click.
		return true;
	}	
	
	@Override
	public final boolean touchUpOutside() {		
		return true;
	}
	
	@Override
	public final boolean moveOutside() {
		owner.pressed = false;
		return true;
	}
	
	@Override
	public final boolean touchUpInside() {
		// A click fires only on release after a down inside, with no cancel or move out in
		// between; either of those clears pressed.
		if (owner.pressed) {
			if (owner.clickListener != null) {
				owner.clickListener.onClick(container);
			}
			owner.pressed = false;
		}
		return true;
	}
}
