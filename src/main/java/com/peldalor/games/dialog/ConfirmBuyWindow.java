/*
 * Asks the player to confirm unlocking the currently selected moto. onClick plays the normal click
 * sound, closes the window, and on yes passes MotoLoader's selected index to
 * PlayerWallet.purchaseItem; no only closes. The constructor builds and wires the sprites, and
 * onLayout positions them.
 */
package com.peldalor.games.dialog;

import com.peldalor.games.GameActivity;
import com.peldalor.games.config.SoundEffects;
import com.peldalor.games.economy.PlayerWallet;
import com.peldalor.games.moto.MotoLoader;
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

public final class ConfirmBuyWindow extends AnimWindow implements OnClickListener {

	private LoadedSprite background;

	private TextSprite titleLabel;
	private TextSprite messageLabel;

	private ImageButton yesButton;
	private ImageButton noButton;

	public ConfirmBuyWindow() {
		// Same 407 by 277 size and background image as the other dialogs here, so they look alike.
		super("ConfirmBuyWindow", 407, 277);
		setBackgroundAlpha(0.6f);

		background = new LoadedSprite("Bombboxbg");

		FontData fnt = FontRegistry.getInstance().findByName("Fonts/enter_sansman.fnt");

		titleLabel = new TextSprite(fnt);
		titleLabel.setWidthLimit(24);
		titleLabel.setText("Are you sure to unlock");
		messageLabel = new TextSprite(fnt);
		messageLabel.setWidthLimit(24);
		messageLabel.setText("this moto?");
		
		yesButton = new LabeledButton("btnblue_normal", "btnblue_press", "btn_yes");
		noButton = new LabeledButton("btnblue_normal", "btnblue_press", "btn_no");

		yesButton.setClickListener(this);
		noButton.setClickListener(this);
		
		addChild(background);
		addChild(titleLabel);
		addChild(messageLabel);

		addChild(noButton);
		addChild(yesButton);
	}

	@Override
	protected void onLayout() {
		super.onLayout();

		LayoutUtils.layoutRelativeTo(background, Anchor.CENTER, this, Anchor.CENTER);

		// With only two text lines the title sits at offset 20 from centre rather than the 55 used
		// by the three-line dialogs.
		LayoutUtils.layoutRelativeTo(titleLabel, Anchor.CENTER, this, Anchor.CENTER, 0, 20);
		// The message follows the title's bottom centre, offset (0, -5).
		LayoutUtils.layoutRelativeTo(messageLabel, Anchor.CENTER_TOP, titleLabel, Anchor.CENTER_BOTTOM, 0, -5);

		// Yes takes x offset +93 and no takes -93, both 60 from the bottom-centre anchor.
		LayoutUtils.layoutRelativeTo(yesButton, Anchor.CENTER, this, Anchor.CENTER_BOTTOM, 93, 60);
		LayoutUtils.layoutRelativeTo(noButton, Anchor.CENTER, this, Anchor.CENTER_BOTTOM, -93, 60);
	}

	@Override
	public void onClick(Container clickedButton) {
		// The sound plays for every click, before the window closes.
		GameActivity.handleEvent(SoundEffects.clickNormal);
		popSelf();

		// Buttons are compared by identity; any other container only closes the window.
		if (clickedButton == yesButton) {
			
			// The index is read at click time, so if the selection changed while the dialog was
			// open, the new index is the one purchased.
			int currentMoto = MotoLoader.getInstance().getSelectedIndex();
			PlayerWallet.getInstance().purchaseItem(currentMoto);
		}
	}

}
