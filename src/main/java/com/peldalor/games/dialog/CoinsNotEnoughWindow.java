/*
 * Shows a dialog telling the player they lack the coins to unlock something, with yes and no
 * buttons. The constructor builds the sprites and wires both buttons to this window, onLayout
 * places them relative to the window and to each other, and onClick handles both answers. Yes
 * closes the dialog and opens the shop through ShopOpener; no only closes it.
 */
package com.peldalor.games.dialog;

import com.peldalor.games.config.GameGlobals;
import com.peldalor.games.shop.ShopOpener;
import com.peldalor.games.racingengine.render3.LoadedSprite;
import com.peldalor.games.racingengine.widget.AnimWindow;
import com.peldalor.games.racingengine.widget.Container;
import com.peldalor.games.racingengine.widget.ImageButton;
import com.peldalor.games.racingengine.widget.OnClickListener;
import com.peldalor.games.racingengine.widget2.LabeledButton;
import com.peldalor.games.racingengine.widget2.TextSprite;
import com.peldalor.games.racingengine.widget.font.FontRegistry;
import com.peldalor.games.racingengine.widget.font.text.FontData;
import com.peldalor.games.racingengine.widget.layout.Anchor;
import com.peldalor.games.racingengine.widget.layout.LayoutUtils;

public final class CoinsNotEnoughWindow extends AnimWindow implements OnClickListener {

	/**
	 * Added as the first child, ahead of the labels and buttons.
	 */
	private LoadedSprite background;

	private TextSprite titleLabel;
	private TextSprite messageLabel;
	private TextSprite detailLabel;
	
	private ImageButton buyButton;
	private ImageButton cancelButton;

	public CoinsNotEnoughWindow() {
		super("CoinsNotEnoughWindow", 407, 277);
		setBackgroundAlpha(0.6f);

		background = new LoadedSprite("Bombboxbg");

		FontData normalFont = FontRegistry.getInstance().findByName("Fonts/enter_sansman.fnt");

		titleLabel = new TextSprite(normalFont);
		titleLabel.setWidthLimit(24);
		titleLabel.setText("Your coins is not enough");
		messageLabel = new TextSprite(normalFont);
		messageLabel.setWidthLimit(24);
		messageLabel.setText(" to unlock it.");
		detailLabel = new TextSprite(normalFont);
		detailLabel.setWidthLimit(20);
		detailLabel.setText("Buy more coins");

		// The yes and no buttons share the same normal and pressed images and differ only in their
		// label.
		buyButton = new LabeledButton("btnblue_normal", "btnblue_press", "btn_yes");
		cancelButton = new LabeledButton("btnblue_normal", "btnblue_press", "btn_no");

		// Both buttons report to this window's onClick, which tells them apart by reference.
		buyButton.setClickListener(this);
		cancelButton.setClickListener(this);

		addChild(background);
		addChild(titleLabel);
		addChild(messageLabel);
		addChild(detailLabel);

		addChild(cancelButton);
		addChild(buyButton);
	}

	@Override
	protected void onLayout() {
		super.onLayout();

		LayoutUtils.layoutRelativeTo(background, Anchor.CENTER, this, Anchor.CENTER);

		LayoutUtils.layoutRelativeTo(titleLabel, Anchor.CENTER, this, Anchor.CENTER, 0, 55);
		// The message hangs from the title's bottom centre at an offset of (0, -5), so moving the
		// title moves the message too.
		LayoutUtils.layoutRelativeTo(messageLabel, Anchor.CENTER_TOP, titleLabel, Anchor.CENTER_BOTTOM, 0, -5);
		// The detail line is placed from the window centre at (0, -30), not chained to the lines
		// above.
		LayoutUtils.layoutRelativeTo(detailLabel, Anchor.CENTER, this, Anchor.CENTER, 0, -30);
		
		// Both buttons use offset 60 from the bottom-centre anchor and mirror each other at x +93
		// and -93.
		LayoutUtils.layoutRelativeTo(buyButton, Anchor.CENTER, this, Anchor.CENTER_BOTTOM, 93, 60);
		LayoutUtils.layoutRelativeTo(cancelButton, Anchor.CENTER, this, Anchor.CENTER_BOTTOM, -93, 60);
	}

	@Override
	public void onClick(Container clickedButton) {
		// The window closes for either button; the shop opens only when the clicked container is
		// buyButton by identity.
		popSelf();

		if (clickedButton == buyButton) {
			GameGlobals.getScene();
			ShopOpener.open();
		}
	}

}
