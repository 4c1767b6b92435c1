/*
 * One stat line: a name label, followed by a value label placed 3 units to its right along their
 * bottom edges. setLabel stores the label and suffix, and setValue formats a float with that
 * suffix. Both re-run layout so the value moves to follow the name's new width.
 */
package com.peldalor.games.popup.info;

import com.peldalor.games.racingengine.widget.Container;
import com.peldalor.games.racingengine.widget.font.FontRegistry;
import com.peldalor.games.racingengine.widget.font.text.FontData;
import com.peldalor.games.racingengine.widget.layout.Anchor;
import com.peldalor.games.racingengine.widget.layout.LayoutUtils;
import com.peldalor.games.racingengine.widget2.TextSprite;

public final class InfoRow extends Container {

	private TextSprite valueLabel;

	private TextSprite nameLabel;

	/**
	 * Null until setLabel is called. If setValue runs first, the text ends in "null".
	 */
	private String suffix;

	private String label;

	public InfoRow() {

		FontData fontData = FontRegistry.getInstance().findByName(
				"Fonts/Arial_Regular.fnt");

		nameLabel = new TextSprite(fontData);
		nameLabel.setWidthLimit(16);
		nameLabel.setText("name");
		valueLabel = new TextSprite(fontData);
		valueLabel.setWidthLimit(16);
		valueLabel.setText("value");

		// The width is fixed at 150. The height is taken from the name label after its placeholder
		// text has been set.
		setContentSize(150, nameLabel.getHeight());

		addChild(nameLabel);
		addChild(valueLabel);
	}

	public final void setLabel(String label, String suffix) {
		this.label = label;
		this.suffix = suffix;
		nameLabel.setText("#676767#" + this.label + ":");

		layout();
	}

	public final void setValue(float value) {
		// For example, a value of 12.5 with suffix "km" produces "#212121#12.5km".
		valueLabel.setText("#212121#" + String.valueOf(value) + this.suffix);

		layout();
	}

	@Override
	protected final void onLayout() {
		super.onLayout();

		LayoutUtils.layoutRelativeTo(nameLabel, Anchor.LEFT_CENTER,
				this, Anchor.LEFT_CENTER);

		LayoutUtils.layoutRelativeTo(valueLabel,
				Anchor.LEFT_BOTTOM, nameLabel, Anchor.RIGHT_BOTTOM,

				3, 0);

	}
}
