/*
 * Maps the touch callbacks fired by Container.onTouchEvent onto a button. A press inside sets the
 * pressed flag, stamps the time and shows PRESSED. Crossing the edge switches between PRESSED and
 * DEFAULT, and any release or cancel returns to DEFAULT.
 */
package com.peldalor.games.racingengine.widget;

/**
 * 按钮点击监听器，响应按钮的各种事件。
 */
public class ButtonTouchListener extends TouchListener {

	final Button button;

	public ButtonTouchListener(Button button, Container container) {
		super(container);
		this.button = button;
	}

	@Override
	public boolean touchCancel() {
		button.setState(ButtonState.DEFAULT);
		button.pressed = false;
		return true;
	}

	@Override
	public boolean touchDownInside() {
		button.pressed = true;
		button.pressTime = System.currentTimeMillis();
		button.setState(ButtonState.PRESSED);
		
		return true;
	}

	@Override
	public boolean moveInside() {

		button.setState(ButtonState.PRESSED);
		
		return true;
	}

	@Override
	public boolean moveOutside() {
		button.setState(ButtonState.DEFAULT);
		return true;
	}

	@Override
	public boolean touchUpInside() {
		button.setState(ButtonState.DEFAULT);
		// Dragging out changes only the state, not the pressed flag, so pressing, leaving,
		// returning and releasing inside still clicks; a cancel or a release outside clears the
		// flag first. The listener receives the container passed to the constructor.
		if (button.pressed) {
			if (button.clickListener != null) {
				button.clickListener.onClick(container);
			}
			button.pressed = false;
		}
		return true;
	}

	@Override
	public boolean touchUpOutside() {
		button.setState(ButtonState.DEFAULT);
		button.pressed = false;
		return true;
	}
}
