/*
 * Game-over dialog that turns the final score into rewards and shows them. onEnter reads
 * GameGlobals.score, records a new best, pays coins and crystals into PlayerWallet and writes the
 * three labels. It then reruns layout, because label widths and the visibility of the crystal pair
 * change there. Continue pops this window and pushes ChartWindow; close pops it and returns to the
 * menu.
 */
package com.peldalor.games.garage.screens;

import com.peldalor.games.GameActivity;
import com.peldalor.games.GameLauncher;
import com.peldalor.games.config.GameGlobals;
import com.peldalor.games.config.SoundEffects;
import com.peldalor.games.economy.PlayerWallet;
import com.peldalor.games.racingengine.BaseActivity;
import com.peldalor.games.racingengine.EngineContext;
import com.peldalor.games.racingengine.render3.LoadedSprite;
import com.peldalor.games.racingengine.timeline.Animatable;
import com.peldalor.games.racingengine.timeline.VisibilityState;
import com.peldalor.games.racingengine.render.MathUtil;
import com.peldalor.games.racingengine.widget.AnimWindow;
import com.peldalor.games.racingengine.widget.Container;
import com.peldalor.games.racingengine.widget.ImageButton;
import com.peldalor.games.racingengine.widget.OnClickListener;
import com.peldalor.games.racingengine.widget2.TextSprite;
import com.peldalor.games.racingengine.widget.font.FontRegistry;
import com.peldalor.games.racingengine.widget.font.text.FontData;
import com.peldalor.games.racingengine.widget.layout.Anchor;
import com.peldalor.games.racingengine.widget.layout.LayoutUtils;
import com.peldalor.games.session.GameSession;

public final class GameOverWindow extends AnimWindow implements OnClickListener {

    private LoadedSprite         coinIcon;
    private TextSprite           coinsLabel;
    private LoadedSprite         crystalIcon;
    private TextSprite           crystalsLabel;
    private TextSprite           scoreLabel;

    private LoadedSprite         background;
    private ImageButton          continueButton;
    private ImageButton          closeButton;

    public GameOverWindow() {
        super("GameOver", 369, 369);
        this.setBackgroundAlpha(0.5f);

        this.background = new LoadedSprite("gameover_bg");
        this.addChild(this.background);

        this.coinIcon = new LoadedSprite("icon_coin");
        this.crystalIcon = new LoadedSprite("icon_crystal");

        this.continueButton = new ImageButton("btn_continue_normal", "btn_continue_press");
        this.continueButton.setClickListener(this);
        
        this.closeButton = new ImageButton("btn_close_normal", "btn_close_press");
        this.closeButton.setClickListener(this);

        this.addChild(this.continueButton);

        // All three labels share one font and a width limit of 40, and show "0" until onEnter
        // fills them.
        FontData font = FontRegistry.getInstance().findByName("Fonts/enter_sansman.fnt");
        this.scoreLabel = new TextSprite(font);
        this.scoreLabel.setWidthLimit(40);
        this.scoreLabel.setText("0");

        this.coinsLabel = new TextSprite(font);
        this.coinsLabel.setWidthLimit(40);
        this.coinsLabel.setText("0");

        this.crystalsLabel = new TextSprite(font);
        this.crystalsLabel.setWidthLimit(40);
        this.crystalsLabel.setText("0");

        this.addChild(this.coinsLabel);
        this.addChild(this.scoreLabel);
        this.addChild(this.closeButton);
        this.addChild(this.coinIcon);
        this.addChild(this.crystalIcon);
        this.addChild(this.crystalsLabel);
    }

    @Override
    public void onAnimationUpdate(Animatable event) {
    	VisibilityState previousState = this.getWindowState();
        if (previousState != VisibilityState.STATE_SHOWN) {
        	GameGlobals.getGame();
            BaseActivity activity = EngineContext.activity;
            GameActivity.noOp();
        }

        super.onAnimationUpdate(event);
    }

    @Override
    public void onClick(Container target) {
        // Any click closes the window first. Continue goes on to the weekly chart (its buttons
        // return to the menu), close returns to the menu.
        this.popSelf();
        GameActivity.handleEvent(SoundEffects.clickNormal);
        if (target == this.continueButton) {
            // Pushes by the same name that ChartWindow passes to its base constructor.
            this.getWindowManager().pushWindow("ChartWindow");
        } else if (target == this.closeButton) {
        	GameGlobals.getGame();
            GameSession.getInstance().returnToMenu();
        }
    }

    @Override
    public void onEnter() {
        super.onEnter();

        // The score is truncated to int. The best is saved only when strictly greater, so a tie
        // keeps the stored value.
        int score = (int) GameGlobals.score;
        if (score > GameLauncher.getBestScore()) {
			GameLauncher.saveBestScore(score);
		}
        
        // Coins are the score to the power 1.5 over 10000, truncated. A score of 40000 gives
        // 8,000,000 / 10000 = 800 coins; a score of 100 gives 1000 / 10000 = 0.
        int coins = (int) (MathUtil.pow(score, 1.5f) / 10000f);
        this.scoreLabel.setText("#E18500#" + score);
        
        // The coin amount shown is credited through addEnergy.
        PlayerWallet.getInstance().addEnergy(coins);
        this.coinsLabel.setText("#E18500#" + coins);
        // One crystal for every full 50000 points
        if (score >= 50000) {
        	// Integer division drops the remainder: 120000 gives 2 crystals. A score of 49999
        	// skips this branch and hides the crystal icon and label.
        	int crystals = score / 50000;
            PlayerWallet.getInstance().addCoins(crystals);
        	this.crystalIcon.setVisible(true);
        	this.crystalsLabel.setVisible(true);
        	this.crystalsLabel.setText("#E18500#" + crystals);
        } else {
        	this.crystalIcon.setVisible(false);
        	this.crystalsLabel.setVisible(false);
        }

        // Lays out again because the texts just changed, and the reward row is chained from each
        // item to the next.
        this.onLayout();
    }

    @Override
    protected void onLayout() {
        super.onLayout();

        LayoutUtils.layoutRelativeTo(this.background, Anchor.CENTER, this, Anchor.CENTER);
        LayoutUtils.layoutRelativeTo(this.continueButton, Anchor.CENTER_BOTTOM, this, Anchor.CENTER_BOTTOM, 0f, 20f);

        LayoutUtils.layoutRelativeTo(this.scoreLabel, Anchor.LEFT_TOP, this, Anchor.LEFT_BOTTOM, 100f, 230f);
        // The reward row is a chain: coinsLabel hangs off coinIcon's right edge, crystalIcon off
        // coinsLabel, and crystalsLabel off crystalIcon. Each line must run after the one it
        // anchors to, and a wider coin count pushes the crystal pair to the right.
        LayoutUtils.layoutRelativeTo(this.coinIcon, Anchor.LEFT_TOP, this, Anchor.LEFT_BOTTOM, 70f, 135f);
        LayoutUtils.layoutRelativeTo(this.coinsLabel, Anchor.LEFT_CENTER, this.coinIcon, Anchor.RIGHT_CENTER, 4f, 0f);
        LayoutUtils.layoutRelativeTo(this.crystalIcon, Anchor.LEFT_CENTER, this.coinsLabel, Anchor.RIGHT_CENTER, 12f, 0f);
        LayoutUtils.layoutRelativeTo(this.crystalsLabel, Anchor.LEFT_CENTER, this.crystalIcon, Anchor.RIGHT_CENTER, 4f, 0f);
        
        LayoutUtils.layoutRelativeTo(this.closeButton, Anchor.CENTER, this, Anchor.RIGHT_TOP, -13, -13);
    }
}
