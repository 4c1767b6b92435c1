/*
 * Sprite that pairs a background image with a second image held in an AlphaNode, whose alpha
 * controls how much of that image is drawn. The shape picks the content type, RadialWipe for
 * Circle and OrientedSprite for Rect. The mask mode picks the child order, and both children are
 * sized to the background.
 */
package com.peldalor.games.racingengine.widget2;

import com.peldalor.games.racingengine.render3.LoadedSprite;

public final class MaskedSprite extends LoadedSprite {
	private LoadedSprite background;
	private ShapeType shape;
	private MaskMode mask = MaskMode.MaskBack;
	private AlphaNode content;
		
	public MaskedSprite(String backgroundImage, String maskImage) {
		// The only public constructor, it uses a rectangular content with the background added
		// first.
		this(backgroundImage, maskImage, ShapeType.Rect, MaskMode.MaskBack);
	}

	private MaskedSprite(String backgroundImage, String foregroundImage, ShapeType shape, MaskMode mask) {
		
		this.background = new LoadedSprite(backgroundImage);
		this.shape = shape;
		
		switch(this.shape) {
			case Circle:
				this.content = new RadialWipe(foregroundImage);
				break;
			case Rect:
				this.content = new OrientedSprite(foregroundImage);
				break;			
		}		
		
		content.setContentSize(background.getWidth(), background.getHeight());
		setContentSize(background.getWidth(), background.getHeight());		
		
		this.mask = mask;
		
		switch(mask) {			
		case MaskBack: 
			addChild(background);
			addChild(content);
			break;
		case MaskFront: 
			addChild(content);
			addChild(background);
			break;	
		}
	}
	
	public final void setAlpha(float v) {
		content.setAlpha(v);
	}
	
	public final AlphaNode getContent() {
		return content;
	}
}
