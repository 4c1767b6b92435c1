/*
 * A 150 by 26 bar with an icon, an amount and a recharge button on a stretchable background. On
 * each layout the background is resized to 80 plus the amount label's width and pinned to the
 * bar's right edge. The icon is centered 15 units in from the background's left edge, the amount
 * sits 5 units to the icon's right, and the button aligns with the background's right edge.
 * setAmount calls onLayout directly so the background resizes with the new text.
 */
package com.peldalor.games.popup.info;

import com.peldalor.games.racingengine.render3.LoadedSprite;
import com.peldalor.games.racingengine.texture.TextureManager;
import com.peldalor.games.racingengine.widget.Container;
import com.peldalor.games.racingengine.widget.Frame;
import com.peldalor.games.racingengine.widget.ImageButton;
import com.peldalor.games.racingengine.widget.StretchFrame;
import com.peldalor.games.racingengine.widget.font.FontRegistry;
import com.peldalor.games.racingengine.widget.font.text.FontData;
import com.peldalor.games.racingengine.widget.layout.Anchor;
import com.peldalor.games.racingengine.widget.layout.LayoutUtils;
import com.peldalor.games.racingengine.widget2.TextSprite;

public final class RechargeButton extends Container {

	private LoadedSprite titleLabel;

	private TextSprite amountLabel;
	private ImageButton rechargeButton;
	private Frame background;

	public RechargeButton(String titleIconName) {

		titleLabel = new LoadedSprite(titleIconName);
		background = new StretchFrame(TextureManager.getInstance().getRegion("value_bg"), true);

		background.resetPadding();
		FontData fontData = FontRegistry.getInstance().findByName(
				"Fonts/enter_sansman.fnt");
		amountLabel = new TextSprite(fontData);

		amountLabel.setWidthLimit(18);

		// The label starts empty, so no number appears until the owner calls setAmount.
		amountLabel.setText("");

		rechargeButton = new ImageButton(

				"btn_recharge_normal", "btn_recharge_press");

		addChild(background);
		addChild(titleLabel);
		addChild(amountLabel);
		addChild(rechargeButton);

		// The container size stays fixed while the background width varies. Because the background
		// is pinned on the right, a wider amount extends it leftward: a label 40 wide gives a
		// background 120 wide.
		setContentSize(150, 26);

	}

	/**
	 * Exposes the button so the owner can attach a click listener, as CoinPanel does.
	 */
	public final ImageButton getRechargeButton() {
		return rechargeButton;

	}

	public final void setAmount(int amount) {

		// For example, an amount of 250 produces "#FFCC00#250".
		amountLabel.setText("#FFCC00#" + amount);

		// onLayout is the step that recomputes the background width from the label, so skipping it
		// would leave the old width in place.
		onLayout();
	}

	@Override
	protected final void onLayout() {
		super.onLayout();

		// Background stretches with the amount text
		background.setContentSize(80 + amountLabel.getWidth(),

				26);

		LayoutUtils.layoutRelativeTo(background, Anchor.RIGHT_CENTER,
				this, Anchor.RIGHT_CENTER);
		LayoutUtils.layoutRelativeTo(titleLabel, Anchor.CENTER, background,
				Anchor.LEFT_CENTER, 15f, 0f);
		LayoutUtils.layoutRelativeTo(amountLabel,

				Anchor.LEFT_CENTER, titleLabel,

				Anchor.RIGHT_CENTER, 5f, 0f);

		LayoutUtils.layoutRelativeTo(rechargeButton,

				Anchor.RIGHT_CENTER, background,

				Anchor.RIGHT_CENTER);

	}

}
