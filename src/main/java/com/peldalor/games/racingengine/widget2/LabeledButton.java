/*
 * ImageButton that adds a label picture as a child sprite and anchors it centre to centre on the
 * button; the two button images are handled by ImageButton.
 */
package com.peldalor.games.racingengine.widget2;

import com.peldalor.games.racingengine.render3.LoadedSprite;
import com.peldalor.games.racingengine.render3.SceneNode;
import com.peldalor.games.racingengine.widget.ImageButton;
import com.peldalor.games.racingengine.widget.layout.Anchor;
import com.peldalor.games.racingengine.widget.layout.LayoutUtils;

public final class LabeledButton extends ImageButton {
	protected SceneNode label;
	
	public LabeledButton(String imageOn, String imageOff, String labelPicture){
		super(imageOn, imageOff);		
		
		this.label = new LoadedSprite(labelPicture);		
		this.addChild(label);
		
		LayoutUtils.layoutAnchored(label, Anchor.CENTER, Anchor.CENTER);
	}
	
}
