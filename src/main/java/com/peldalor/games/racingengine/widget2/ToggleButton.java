/*
 * Button that shows one of two sprites depending on its state: DEFAULT shows the first image,
 * while PRESSED and SELECTED show the second. setState removes the old state's sprite and inserts
 * the new one. A ButtonTouchHandler, given this button as owner, button and container, tracks
 * presses and fires clicks.
 */
package com.peldalor.games.racingengine.widget2;

import com.peldalor.games.racingengine.render3.LoadedSprite;
import com.peldalor.games.racingengine.widget.Button;
import com.peldalor.games.racingengine.widget.ButtonState;

public final class ToggleButton extends Button {
	protected LoadedSprite normalImage;
	protected LoadedSprite pressedImage;
	
	public ToggleButton(String imageOn, String imageOff){
		super();
		
		this.normalImage = new LoadedSprite(imageOn);
		this.pressedImage = new LoadedSprite(imageOff);
		
		this.setContentSize(normalImage.getWidth(), normalImage.getHeight());
		
		//by default the normal image is shown
		addChild(normalImage);		
		addListener(new ButtonTouchHandler(this, this, this));
	}

	@Override
	public final void setState(ButtonState newState) {
		if (this.state != newState) {
			switch (this.state) {
			
			case DEFAULT:removeChild(normalImage);break;
			case PRESSED:removeChild(pressedImage);break;
			case SELECTED:removeChild(pressedImage);break;
			
			}
			
			switch (newState) {
			// The new sprite is inserted at index 0 so it is the first child.
			case DEFAULT: addChild(normalImage, 0); break;
			case PRESSED: addChild(pressedImage, 0); break;
			case SELECTED: addChild(pressedImage, 0); break;
			}
			
			this.state = newState;
		}
	}
	
}
