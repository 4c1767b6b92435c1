/*
 * Prompts the player to rate the game in the store. Clicking rate opens the store page for this
 * app's own package through a VIEW intent with a market URI, then reports GameLauncher.onRated;
 * clicking later reports onRateLater. Either button first plays the click sound and closes the
 * window. The constructor builds the sprites, and onLayout chains the three text lines downward.
 */
package com.peldalor.games.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.peldalor.games.GameActivity;
import com.peldalor.games.GameLauncher;
import com.peldalor.games.config.SoundEffects;
import com.peldalor.games.racingengine.EngineContext;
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

public final class RateWindow extends AnimWindow implements OnClickListener {

	private LoadedSprite background;

	private TextSprite titleLabel;
	private TextSprite messageLabel;
	private TextSprite thanksLabel;

	private ImageButton rateButton;
	private ImageButton laterButton;

	public RateWindow() {
		super("RateWindow", 407, 277);
		// Background alpha is 0.5 here, against 0.6 in the other two dialogs.
		setBackgroundAlpha(0.5f);

		background = new LoadedSprite("Bombboxbg");

		FontData fnt = FontRegistry.getInstance().findByName("Fonts/enter_sansman.fnt");

		titleLabel = new TextSprite(fnt);
		// All three lines share a width limit of 23.
		titleLabel.setWidthLimit(23);
		titleLabel.setText("Like our game?");
		messageLabel = new TextSprite(fnt);
		messageLabel.setWidthLimit(23);
		messageLabel.setText("Please rate it on the store.");
		thanksLabel = new TextSprite(fnt);
		thanksLabel.setWidthLimit(23);
		thanksLabel.setText("Thank you!");
		
		rateButton = new LabeledButton("btnblue_normal", "btnblue_press", "btn_rate");
		laterButton = new LabeledButton("btnblue_normal", "btnblue_press", "btn_later");

		rateButton.setClickListener(this);
		laterButton.setClickListener(this);
		
		addChild(background);
		addChild(titleLabel);
		addChild(messageLabel);
		addChild(thanksLabel);

		addChild(laterButton);
		addChild(rateButton);
	}

	@Override
	protected void onLayout() {
		super.onLayout();

		LayoutUtils.layoutRelativeTo(background, Anchor.CENTER, this, Anchor.CENTER);

		LayoutUtils.layoutRelativeTo(titleLabel, Anchor.CENTER, this, Anchor.CENTER, 0, 55);
		// The lines form a chain: the message hangs below the title and the thanks line below the
		// message, each offset -8, so moving the title moves all three.
		LayoutUtils.layoutRelativeTo(messageLabel, Anchor.CENTER_TOP, titleLabel, Anchor.CENTER_BOTTOM, 0, -8);
		LayoutUtils.layoutRelativeTo(thanksLabel, Anchor.CENTER_TOP, messageLabel, Anchor.CENTER_BOTTOM, 0, -8);

		// Rate takes x offset +93 and later takes -93, both 60 from the bottom-centre anchor.
		LayoutUtils.layoutRelativeTo(rateButton, Anchor.CENTER, this, Anchor.CENTER_BOTTOM, 93, 60);
		LayoutUtils.layoutRelativeTo(laterButton, Anchor.CENTER, this, Anchor.CENTER_BOTTOM, -93, 60);
	}

	@Override
	public void onClick(Container clickedButton) {
		GameActivity.handleEvent(SoundEffects.clickNormal);
		popSelf();

		if (clickedButton == rateButton) {
			// The package name comes from the running activity, so the URI targets whatever
			// package this build is installed as.
			Activity activity = EngineContext.activity;
			// Any failure, such as no app handling market links (startActivity throws
			// ActivityNotFoundException) or a null activity, is caught and printed so the game
			// keeps running.
			try {
				Intent intent = new Intent("android.intent.action.VIEW",
						Uri.parse("market://details?id=" + activity.getPackageName()));
				activity.startActivity(intent);
			} catch (Throwable thr) {
				thr.printStackTrace();
			}
			// Sits outside the try, so it is reported even when opening the store failed.
			GameLauncher.onRated();
		} else if (clickedButton == laterButton) {
			GameLauncher.onRateLater();
		}
	}

}
