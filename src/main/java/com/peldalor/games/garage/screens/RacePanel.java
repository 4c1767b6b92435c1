/*
 * Builds the race HUD and drives the race from it. Its update() advances GameSession once per
 * frame, then sets the dial and labels from GameGlobals. The public one-line methods are called
 * from outside to start the HUD's effects: bonus text, record and level-up pulses, reward numbers
 * and the edge warning. All children are created and added in the constructor. onLayout sizes the
 * two full-screen children to the panel and anchors the rest to its edges or centre.
 */
package com.peldalor.games.garage.screens;

import com.peldalor.games.config.GameGlobals;
import com.peldalor.games.economy.BonusTable;
import com.peldalor.games.economy.PlayerWallet;
import com.peldalor.games.hud.BoostIndicator;
import com.peldalor.games.hud.PulsingSprite;
import com.peldalor.games.hud.ScoreDisplayPool;
import com.peldalor.games.hud.Speedometer;
import com.peldalor.games.hud.ToastPopup;
import com.peldalor.games.popup.boost.BoostPanel;
import com.peldalor.games.racingengine.widget.AnimWindow;
import com.peldalor.games.racingengine.widget.font.FontRegistry;
import com.peldalor.games.racingengine.widget.layout.Anchor;
import com.peldalor.games.racingengine.widget.layout.LayoutUtils;
import com.peldalor.games.racingengine.widget2.TextSprite;
import com.peldalor.games.session.GameSession;

/**
 * Race HUD, the full-screen root window "GamePanel" of "GameScene". A touch held anywhere on it is
 * the throttle (GameStateScene sets GameGlobals.throttleHeld); it shows the boost gauge, the rev
 * dial with the speed, the score, the score bonus and the race popups, and runs the race each frame
 * through GameSession.update.
 */
public final class RacePanel extends AnimWindow {

    /**
     * Covers the whole panel and turns a held touch into the throttle.
     */
    private GameStateScene   touchArea;
    private BoostIndicator   boostGauge;
    private Speedometer      speedometer;
    private TextSprite       speedLabel;
    private TextSprite       scoreLabel;
    private BoostPanel       bonusPanel;
    /**
     * Shows the rising overtake rewards.
     */
    private ScoreDisplayPool rewards;
    /**
     * Full-screen frame for the road-edge warning, hidden until resume() shows it.
     */
    private ToastPopup       edgeWarning;
    private PulsingSprite    levelUp;
    private PulsingSprite    newRecord;

    public RacePanel() {
        super("GamePanel");

        this.touchArea = new GameStateScene(this);
        this.boostGauge = new BoostIndicator();
        this.speedometer = new Speedometer();
        this.speedLabel = new TextSprite(FontRegistry.getInstance().findByName("Fonts/number/shuzi_01"));
        // Labels start at "0" so they have a size when the panel is first laid out.
        this.speedLabel.setText("0");
        this.scoreLabel = new TextSprite(FontRegistry.getInstance().findByName("Fonts/number/shuzi_03"));
        this.scoreLabel.setText("0");
        this.bonusPanel = new BoostPanel();
        this.rewards = new ScoreDisplayPool();
        this.edgeWarning = new ToastPopup();
        this.edgeWarning.setVisible(false);
        this.levelUp = new PulsingSprite("level_up");
        this.newRecord = new PulsingSprite("new_record");

        // The touch area is the back-most child, so it gets every touch the HUD does not take.
        this.addChild(this.touchArea);
        this.addChild(this.edgeWarning);
        this.addChild(this.boostGauge);
        this.addChild(this.speedometer);
        this.addChild(this.speedLabel);
        this.addChild(this.scoreLabel);
        this.addChild(this.bonusPanel);
        this.addChild(this.rewards);
        this.addChild(this.levelUp);
        this.addChild(this.newRecord);
    }

    /**
     * Shows the wallet's score bonus (PlayerWallet posts event 14 when it is reset).
     */
    public final void showPrompt() {
        // BonusTable.toBonus turns the wallet's bonus count into the number the panel displays.
        this.bonusPanel.setScore(BonusTable.toBonus(PlayerWallet.getInstance().getBonusCount()));
    }

    /**
     * The score has passed the best score.
     */
    public final void onGoalReached() {
        this.newRecord.start();
    }

    /**
     * Overtake reward: amount rises from the left, middle or right of the screen by lane.
     */
    public final void showReward(int lane, int amount) {
        // lane picks where the number starts.
        this.rewards.showScore(lane, amount);
    }

    /**
     * Level up.
     */
    public final void suspend() {
        this.levelUp.start();
    }

    /**
     * The bike touches the edge of the road: the warning frame flickers.
     */
    public final void resume() {
        this.edgeWarning.show();
    }

    @Override
    public final void update(long dt) {
        // The race advances before the children update, so the labels set below show this frame's
        // speed and score.
        GameSession.getInstance().update();
        super.update(dt);

        // The dial climbs while the throttle is held and falls back otherwise (Speedometer's
        // stepUp steps up, stepDown steps down).
        if (GameGlobals.throttleHeld) {
            this.speedometer.stepUp();
        } else {
            this.speedometer.stepDown();
        }
        this.speedLabel.setText(String.valueOf(GameGlobals.speed));
        // The score is cut, not rounded: 1234.9 shows as "1234".
        this.scoreLabel.setText(String.valueOf((int) GameGlobals.score));
    }

    @Override
    protected final void onEnter() {
        // The bonus text is set before super.onEnter lays the panel out, so its label is placed
        // at its full width.
        this.showPrompt();
        super.onEnter();
    }

    @Override
    protected final void onLayout() {
        super.onLayout();

        // The touch area and the warning are sized to the full panel, so the throttle works
        // anywhere on screen.
        this.touchArea.setContentSize(this.width, this.height);
        this.edgeWarning.setContentSize(this.width, this.height);
        LayoutUtils.layoutAnchored(this.touchArea, Anchor.LEFT_BOTTOM, Anchor.LEFT_BOTTOM);
        LayoutUtils.layoutAnchored(this.edgeWarning, Anchor.LEFT_BOTTOM, Anchor.LEFT_BOTTOM);

        // Centred horizontally, 40 below the top edge.
        LayoutUtils.layoutAnchored(this.scoreLabel, Anchor.CENTER, Anchor.CENTER_TOP, 0f, -40f);
        LayoutUtils.layoutAnchored(this.bonusPanel, Anchor.LEFT_TOP, Anchor.LEFT_TOP, 5f, -80f);
        // BoostIndicator hangs its "xN" text below the gauge, so the gauge leaves room for it.
        LayoutUtils.layoutAnchored(this.boostGauge, Anchor.LEFT_BOTTOM, Anchor.LEFT_BOTTOM, 10f, 50f);
        LayoutUtils.layoutAnchored(this.speedometer, Anchor.RIGHT_BOTTOM, Anchor.RIGHT_BOTTOM);
        // Placed relative to the dial after the dial is anchored, so the speed label follows the
        // dial's position.
        LayoutUtils.layoutRelativeTo(this.speedLabel, Anchor.CENTER, this.speedometer, Anchor.CENTER, 0f, -30f);
        // ScoreDisplay places itself across the screen width, so the pool stays at x = 0.
        LayoutUtils.layoutAnchored(this.rewards, Anchor.LEFT_BOTTOM, Anchor.LEFT_CENTER);
        // The two pulses sit 100 and 200 from the centre, so both can show at once.
        LayoutUtils.layoutAnchored(this.levelUp, Anchor.CENTER, Anchor.CENTER, 0f, 100f);
        LayoutUtils.layoutAnchored(this.newRecord, Anchor.CENTER, Anchor.CENTER, 0f, 200f);
    }
}
