/*
 * Runs a scripted tutorial race on fixed emptyState car stats. startRace resets distance, score
 * and level, resets the overlay, sets the step to SpeedUp and loads the level before the base
 * start. Each update adds distance and score, turns levels over and moves the step from SpeedUp to
 * Boost to Tilt to End as the player holds the throttle, fills the boost gauge and completes the
 * tilt. Entering Tilt spawns a pickup ahead of the player, and entering End removes it again.
 * initScene must run before startRace, because setStep and onPrepare use the overlay and panel it
 * creates.
 */
package com.peldalor.games.mode;

import com.peldalor.games.GameActivity;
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
import com.peldalor.games.racingengine.render.Vector3;
import com.peldalor.games.screen.WindowManager;
import com.peldalor.games.hud.TutorialOverlay;
import com.peldalor.games.garage.screens.RacePanel;
import com.peldalor.games.session.GameSession;

public final class SingleTutorialMode extends RaceScreen {
    /**
     * Static, so every instance shares one level count; startRace sets it back to 0.
     */
    public static int level = 0;
    public static CarState stats = new CarState();

    private TutorialOverlay overlay;
    private RacePanel gamePanel;
    /**
     * Starts as null, so the first setStep(SpeedUp) passes the equality check.
     */
    private TutorialStep step;
    /**
     * Holds the moto spawned on entering Tilt, so that End can remove it from traffic.
     */
    private MotoController pickup;
    /**
     * Milliseconds of unbroken throttle gathered during SpeedUp.
     */
    private long boostTimer = 0;


    ////////////////////////////////////////////////////////////////////////////

    public SingleTutorialMode() {
        levelName = "Single Tutorial Mode";
        levelId = 4;
    }

    /**
     * The early return makes repeated calls from update harmless, so the Tilt spawn and the End
     * sound happen once per transition. The overlay is told the new step before the step's side
     * effects run.
     */
    private void setStep(TutorialStep newStep) {
        if (step == newStep) return;

        step = newStep;
        overlay.setStep(newStep);
        switch (step) {
            case Tilt:
                pickup = traffic.create(MotoSetup.Pickup);
                Vector3 velocity = player.velocity;
                Vector3 pos = player.getPhysicsBody().getPosition();
                // Both vectors come from Vector3's pool and are released right after spawnAt.
                Vector3 startPos = Vector3.obtain();
                Vector3 direction = Vector3.obtain();
                // The pickup starts 15 times the player's y velocity ahead of the player. For
                // example, a y velocity of 2 puts it 30 units ahead, with a direction y of -18.
                startPos.set(pos.x, pos.y + 15 * velocity.y, 0);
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
                break;
        }
    }

    /**
     * playMusic is true at race start, which resets the road generator. A level turnover passes
     * false, which advances the road cycle and suspends the session panel instead. Both paths then
     * set the speeds and traffic from emptyState.
     */
    private void loadLevel(boolean playMusic) {
        if (playMusic) {
            roadGenerator.reset();
        } else {
            roadGenerator.advanceCycle();
            GameSession.getInstance().suspendPanel();
        }
        PlayerMotoController.topSpeed = CarStatePresets.emptyState.maxSpeed;
        PlayerMotoController.cruiseSpeed = CarStatePresets.emptyState.speedLimit;

        traffic.applyState(CarStatePresets.emptyState);
    }

    ///////////////////////////////////////////////////////////////////////////


    @Override
    public void onPrepare() {
        super.onPrepare();

        // gamePanel is only set by initScene, so this needs initScene to have run first.
        gamePanel.removeChild(overlay);
    }

    @Override
    public void initScene() {
        super.initScene();
        overlay = new TutorialOverlay();
        // The panel is looked up by the name "GamePanel" and cast to RacePanel.
        gamePanel = (RacePanel) WindowManager.getInstance().loadTexture("GamePanel");
        gamePanel.addChild(overlay);
        // The overlay takes the panel's full size before layout.
        overlay.setContentSize(gamePanel.getWidth(), gamePanel.getHeight());
        overlay.layout();
    }

    @Override
    public void startRace() {
        overlay.reset();
        // If step is already SpeedUp, setStep returns at once, so overlay.setStep is not called
        // again on a restart.
        setStep(TutorialStep.SpeedUp);

        GameGlobals.distance = 0.0f;
        GameGlobals.score = 0;
        level = 0;

        // Speeds and traffic state are set before the base class starts the race.
        loadLevel(true);
        super.startRace();
    }

    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void update() {
        // Once End is reached, super.update is skipped as well, so the scene, distance and score
        // all stop.
        if (step == TutorialStep.End)
            return;

        super.update();

        // Distance and score grow only while the session is PLAYING, but the level check below
        // runs every frame.
        if (GameSession.getInstance().getState() == com.peldalor.games.session.GameState.PLAYING) {
            // Distance is speed times elapsed seconds. For example, speed 20 over 0.05 s adds 1.
            GameGlobals.distance += player.velocity.length() * EngineContext.sceneController.getTimer().getSeconds();
            // Same increment scaled by boostLevel + 1, so boost level 2 triples it.
            GameGlobals.score += player.velocity.length() * EngineContext.sceneController.getTimer().getSeconds() * (com.peldalor.games.hud.BoostIndicator.boostLevel + 1);
        }

        GameGlobals.speed = (int) player.velocity.length();

        // Levels turn over at 2000, 4000, 6000 and so on. Each crossing moves the road to its next stage and
        // reapplies emptyState, so car stats never change here.
        if (GameGlobals.distance > 2000 * (1 + level)) {
            ++level;
            loadLevel(false);
        }

        DeltaTimer timer = EngineContext.sceneController.getTimer();

        switch (step) {
            case SpeedUp:
                // SpeedUp needs GameGlobals.throttleHeld to stay true for more than 500 ms in a row.
                // Any frame where it is false restarts the count.
                if (GameGlobals.throttleHeld)
                    boostTimer = boostTimer + timer.getMillis();
                else
                    boostTimer = 0;

                if (boostTimer > 500)
                    setStep(TutorialStep.Boost);
                break;
            case Boost:
                // Boost gives way to Tilt once the boost gauge reaches level 3.
                if (com.peldalor.games.hud.BoostIndicator.boostLevel >= 3)
                    setStep(TutorialStep.Tilt);
                break;
            case Tilt:
                // Tilt ends when the static TutorialOverlay.tiltDone flag is set.
                if (TutorialOverlay.tiltDone)
                    setStep(TutorialStep.End);
                break;
        }
    }
}
