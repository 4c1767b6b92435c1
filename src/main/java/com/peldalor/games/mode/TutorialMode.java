/*
 * Runs a tutorial that turns into a standard race. While tutorialActive is true, steps go from
 * SpeedUp through Boost and Tilt to End on emptyState stats, and distance and score are counted in
 * seconds. Reaching End pauses the game and calls GameActivity.release. endTutorial clears the
 * flag, marks the tutorial done with the launcher and starts a race. From then on, loadLevel walks
 * the presets and updateScene uses hour-based scoring with the wallet bonus and a one-time goal
 * report. The overlay panel lives inside gameData.
 */
package com.peldalor.games.mode;

import com.peldalor.games.GameActivity;
import com.peldalor.games.GameLauncher;
import com.peldalor.games.config.CarState;
import com.peldalor.games.config.CarStatePresets;
import com.peldalor.games.config.GameGlobals;
import com.peldalor.games.config.SoundEffects;
import com.peldalor.games.moto.MotoController;
import com.peldalor.games.moto.PlayerMotoController;
import com.peldalor.games.moto.MotoSetup;
import com.peldalor.games.moto.SpawnMode;
import com.peldalor.games.racingengine.EngineContext;
import com.peldalor.games.racingengine.buffer.timer.DeltaTimer;
import com.peldalor.games.racingengine.render.MathUtil;
import com.peldalor.games.racingengine.render.Vector3;
import com.peldalor.games.hud.TutorialOverlay;
import com.peldalor.games.session.GameSession;
import com.peldalor.games.economy.BonusTable;
import com.peldalor.games.economy.PlayerWallet;

public final class TutorialMode extends RaceScreen {
    /**
     * Created by the first initScene and added to gameData.
     */
    private TutorialOverlay panel;
    private TutorialStep step;
    private MotoController pickup;
    private int level = 0;
    /**
     * Only endTutorial sets this to false. Shown code never sets it true again.
     */
    private boolean tutorialActive = true;
    /**
     * After the tutorial, this holds the current preset copy or the raised stats, and getSpeed
     * reads it.
     */
    private CarState stats = new CarState();
    private boolean finished; // used to invoke onGoalReached once
    /**
     * Milliseconds of unbroken throttle gathered during SpeedUp.
     */
    private long boostTimer = 0;


    ////////////////////////////////////////////////////////////////////////////

    public TutorialMode() {
        levelName = "Tutorial Mode";
        levelId = 2;
    }

    /**
     * Repeated calls with the current step do nothing, so each step's side effects run once per
     * transition.
     */
    private void setStep(TutorialStep newStep) {
        if (step == newStep) return;

        step = newStep;
        panel.setStep(newStep);
        switch (step) {
            case Tilt:
                pickup = traffic.create(MotoSetup.Pickup);
                Vector3 velocity = player.velocity;
                Vector3 pos = player.getPhysicsBody().getPosition();
                Vector3 startPos = Vector3.obtain();
                Vector3 direction = Vector3.obtain();
                // The pickup spawns 15 times the player's y velocity ahead on y, for example 30
                // units for a y velocity of 2.
                startPos.set(pos.x, pos.y + 15 * velocity.y, 0);
                // For example, a player y velocity of 2 gives a direction y of -18.
                direction.set(0, velocity.y - 20, 0);

                pickup.spawnAt(SpawnMode.FRONT, startPos, direction);
                Vector3.release(direction);
                Vector3.release(startPos);
                // Lateral bounds are switched on when Tilt begins.
                lateralBounds.setEnabled(true);
                break;

            case End:
                traffic.remove(pickup);
                GameActivity.handleEvent(SoundEffects.tutorialEnd);

                // After removing the pickup and playing the sound, End pauses the game state and
                // calls GameActivity.release.
                setState(GameState.Pause);
                GameActivity.release();
                break;
        }
    }

    /**
     * playMusic true resets the road generator. false advances its cycle and suspends the session
     * panel. Both branches do this before setting stats.
     */
    private void loadLevel(boolean playMusic) {
        // While the tutorial runs, every level reuses emptyState. After endTutorial, the preset
        // progression applies instead.
        if (tutorialActive) {
            if (playMusic) {
                roadGenerator.reset();
            } else {
                roadGenerator.advanceCycle();
                GameSession.getInstance().suspendPanel();
            }
            PlayerMotoController.topSpeed = CarStatePresets.emptyState.maxSpeed;
            PlayerMotoController.cruiseSpeed = CarStatePresets.emptyState.speedLimit;

            traffic.applyState(CarStatePresets.emptyState);
        } else {
            if (playMusic) {
                roadGenerator.reset();
            } else {
                roadGenerator.advanceCycle();
                GameSession.getInstance().suspendPanel();
            }

            // Presets are used while level is inside the array, with tierSpeedOffset added to top
            // speed. The copy into stats lets later levels build on the last preset.
            if (level < CarStatePresets.presets.length) {
                PlayerMotoController.topSpeed =
                        CarStatePresets.presets[level].maxSpeed + tierSpeedOffset();
                PlayerMotoController.cruiseSpeed = CarStatePresets.presets[level].speedLimit;

                traffic.applyState(CarStatePresets.presets[level]);
                stats.copyFrom(CarStatePresets.presets[level]);
            } else {

                // Below level 40, a random slot among the first five gains one.
                if (level < 40) {
                    int index = (int) (MathUtil.random() * 5.0f);
                    ++stats.slots[index];
                }

                // Each level past the presets adds 0.1 to rate, 20 to maxSpeed and 10 to
                // speedLimit.
                stats.rate = (float) (0.1 + stats.rate);

                stats.maxSpeed = 20.0f + stats.maxSpeed;
                stats.speedLimit = 10.0f + stats.speedLimit;

                PlayerMotoController.topSpeed = stats.maxSpeed + tierSpeedOffset();
                PlayerMotoController.cruiseSpeed = stats.speedLimit;

                traffic.applyState(stats);
            }

            // The session level is set only after the tutorial.
            GameSession.getInstance().level = level;
        }

    }

    ///////////////////////////////////////////////////////////////////////////


    @Override
    public void onPrepare() {
        super.onPrepare();
        // Detaches the overlay from gameData after the base preparation.
        gameData.removeChild(panel);
    }


    @Override
    public float getSpeed() {
        // Returns 0 throughout the tutorial, then the current stats' speedLimit.
        return tutorialActive ? 0 : stats.speedLimit;
    }

    @Override
    public void initScene() {
        super.initScene();
        // The panel is built and attached only on the first call. Later calls only resize it to
        // gameData and lay it out again.
        if (panel == null) {
            panel = new TutorialOverlay();
            gameData.addChild(panel);
        }

        panel.setContentSize(gameData.getWidth(), gameData.getHeight());
        panel.layout();
    }

    @Override
    public void resetRace() {
        // Only during the tutorial are the overlay and step reset to SpeedUp.
        if (tutorialActive) {
            panel.reset();
            setStep(TutorialStep.SpeedUp);
        }

        GameGlobals.distance = 0.0f;
        GameGlobals.score = 0;
        level = 0;
        finished = false;

        // Stats for level 0 are set before the base reset.
        loadLevel(true);
        super.resetRace();
    }

    @Override
    public void updateScene() {
        super.updateScene();

        if (tutorialActive) {
            // Once End is reached in the tutorial, nothing runs here beyond super.updateScene.
            if (step != TutorialStep.End) {
                // Distance is speed times elapsed seconds. For example, 20 over 0.05 s adds 1.
                GameGlobals.distance += player.velocity.length() * EngineContext.sceneController.getTimer().getSeconds();
                // Scaled by boostLevel + 1, so boost level 2 triples the gain.
                GameGlobals.score += player.velocity.length() * EngineContext.sceneController.getTimer().getSeconds() * (com.peldalor.games.hud.BoostIndicator.boostLevel + 1);
                GameGlobals.speed = (int) player.velocity.length();

                // Tutorial levels turn over at 2000, 4000, 6000 and so on. Since stats stay
                // emptyState, a turnover only moves the road to its next stage and suspends the panel.
                if (GameGlobals.distance > 2000 * (1 + level)) {
                    ++level;
                    loadLevel(false);
                }

                DeltaTimer timer = EngineContext.sceneController.getTimer();

                switch (step) {
                    case SpeedUp:
                        // Moving on to Boost needs more than 500 ms of GameGlobals.throttleHeld
                        // without a break.
                        if (GameGlobals.throttleHeld)
                            boostTimer = boostTimer + timer.getMillis();
                        else
                            boostTimer = 0;

                        if (boostTimer > 500)
                            setStep(TutorialStep.Boost);
                        break;
                    case Boost:
                        // Boost ends once the boost gauge reaches level 3.
                        if (com.peldalor.games.hud.BoostIndicator.boostLevel >= 3)
                            setStep(TutorialStep.Tilt);
                        break;
                    case Tilt:
                        // Tilt ends when the static TutorialOverlay.tiltDone flag is set, which in
                        // turn pauses the game through setStep.
                        if (TutorialOverlay.tiltDone)
                            setStep(TutorialStep.End);
                        break;
                }
            }
        } else {
            // Distance and score grow only while the session is PLAYING, but the level check
            // runs every frame.
            if (GameSession.getInstance().getState() == com.peldalor.games.session.GameState.PLAYING) {
                // dh is speed times the timer's hours. Distance gets 1000 per dh, and score gets
                // 3600 per dh times the boost and bonus factors.
                float dh = player.velocity.length() * EngineContext.sceneController.getTimer().getHours();

                GameGlobals.distance += 1000.0f * dh;

                int bonus = PlayerWallet.getInstance().getBonusCount();
                BonusTable.getInstance();
                // A toBonus result of 25 makes the score factor 1.25.
                float bonusPersent = BonusTable.toBonus(bonus) / 100.0f;
                GameGlobals.score += dh * 60.0f * 60.0f * (com.peldalor.games.hud.BoostIndicator.boostLevel + 1)
                        * (bonusPersent + 1.0f);

                // finished keeps onGoalReached to one call per race until resetRace clears it.
                if (!finished && GameGlobals.score > GameLauncher.getThreshold()) {
                    gameData.onGoalReached();
                    finished = true;
                }
            }

            // Speed is shown even when the session is not PLAYING.
            GameGlobals.speed = (int) player.velocity.length();

            // Levels are spaced about 555.6 distance units apart, as in the standard mode.
            if (GameGlobals.distance > 1000 * 5.0f / 9.0f * (level + 1)) {
                // At most one level advances per frame.
                ++level;
                loadLevel(false);
            }
        }

    }


    /////////////////////////////////////////////////////////////////////////

    public void endTutorial() {
        // The flag is cleared before startRace, so every loadLevel after this takes the preset
        // branch and getSpeed returns stats.speedLimit.
        tutorialActive = false;
        GameLauncher.setTutorialDone();
        setState(GameState.Runing);
        GameActivity.handleEvent(SoundEffects.gearNormalShort);
        startRace();
    }

    public boolean isTutorialActive() {
        // Returns true only until endTutorial leaves the tutorial.
        return tutorialActive;
    }
}
