/*
 * Shows a boost icon with a text label on top, sized to the icon. The label is placed 10 units in
 * from the panel's left edge at mid-height. setScore replaces the initial "0" with a tagged score
 * string.
 */
package com.peldalor.games.popup.boost;

import com.peldalor.games.racingengine.render3.LoadedSprite;
import com.peldalor.games.racingengine.widget.Container;
import com.peldalor.games.racingengine.widget.font.FontRegistry;
import com.peldalor.games.racingengine.widget.font.text.FontData;
import com.peldalor.games.racingengine.widget.layout.Anchor;
import com.peldalor.games.racingengine.widget.layout.LayoutUtils;
import com.peldalor.games.racingengine.widget2.TextSprite;

public final class BoostPanel extends Container {

	private LoadedSprite boostIcon;
	private TextSprite scoreLabel;

	public BoostPanel() {

		boostIcon = new LoadedSprite("little_boosts");

		FontData fontData = FontRegistry.getInstance().findByName(
				"Fonts/Arial_Italic.fnt");

		scoreLabel = new TextSprite(fontData);
		scoreLabel.setText("0");
		scoreLabel.setWidthLimit(18);

		addChild(boostIcon);

		addChild(scoreLabel);

		setContentSize(boostIcon.getWidth(), boostIcon.getHeight());
	}

	public final void setScore(int score) {
		// For example, a score of 25 produces the text "#005CAA#Score:+25%".
		scoreLabel.setText("#005CAA#Score:+" + score + "%");
	}

	@Override
	protected final void onLayout() {
		super.onLayout();

		LayoutUtils.layoutRelativeTo(boostIcon, Anchor.CENTER,
				this, Anchor.CENTER);

		LayoutUtils.layoutRelativeTo(scoreLabel, Anchor.LEFT_CENTER, this,
				Anchor.LEFT_CENTER, 10, 0);

	}

}
