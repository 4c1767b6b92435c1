/*
 * Single shared game session that owns the current race scene and its panel and tracks the session
 * state. loadScene picks the standard or tutorial mode from GameLauncher, and rebuilds the scene
 * only when that mode differs from the current scene's level id, passing through LOADING_MODEL and
 * then PAUSE; it always starts a race and ends in PLAYING. pause, resume and returnToMenu move the
 * state, update forwards frames to the scene only while PLAYING, and onOvertake scores and shows
 * rewards on the panel, which exists only after the first loadScene.
 */
package com.peldalor.games.session;

import com.peldalor.games.GameActivity;
import com.peldalor.games.GameLauncher;
import com.peldalor.games.config.GameGlobals;
import com.peldalor.games.config.SoundEffects;
import com.peldalor.games.economy.PlayerWallet;
import com.peldalor.games.mode.GameScene;
import com.peldalor.games.mode.SingleTutorialMode;
import com.peldalor.games.mode.StandardMode;
import com.peldalor.games.mode.TutorialMode;
import com.peldalor.games.moto.MotoController;
import com.peldalor.games.racingengine.EngineContext;
import com.peldalor.games.screen.WindowManager;
import com.peldalor.games.garage.screens.RacePanel;

public final class GameSession {
    private static GameSession instance = new GameSession();

    /**
     * Level id of the current scene, compared against the MODE_ constants; -1 when there is no
     * scene, so it matches no mode.
     */
    private int currentMode() {
        return this.scene != null ? this.scene.getLevelId() : -1;
    }


    private GameState state = GameState.STOP;
    /**
     * Read only by onOvertake to size the reward.
     */
    public int level = 0;
    private static final int MODE_STANDARD = 0;
    private static final int MODE_TUTORIAL = 2;
    private static final int MODE_TUTORIAL_SINGLE = 4;
    private GameScene scene = null;
    private RacePanel panel;
    /**
     * Set by loadScene: MODE_TUTORIAL until the tutorial is done, MODE_STANDARD after.
     */
    private int pendingMode = MODE_STANDARD;
    public float speedFactor;
    public boolean active = true;

    private GameSession() {
    }

    public static GameSession getInstance() {
        return instance;
    }

    public final GameScene getScene() {
        return this.scene;
    }

    public final RacePanel getPanel() {
        return this.panel;
    }

    public final GameState getState() {
        return this.state;
    }

    public final float getSpeedLimit() {
        // Returns 0 when there is no scene, which makes MotoController's slowdown floor 0.
        return this.scene != null ? this.scene.getSpeed() : 0;
    }

    public final boolean isInTutorial() {
        // Single tutorial mode always counts, the normal tutorial asks its scene, and standard
        // mode or no scene give false.
        switch (this.currentMode()) {
            case MODE_TUTORIAL_SINGLE:
                return true;

            case MODE_TUTORIAL:
                return ((TutorialMode) this.scene).isTutorialActive();

            default:
                return false;
        }
    }

    public final void setSpeedFactor(float speedFactor) {
        this.speedFactor = speedFactor;
    }

    public final void pause() {
        // The release happens on every pause, even when there is no scene.
        GameActivity.release();
        // A pause with no scene, or while stopped, just keeps STOP, so a later resume does
        // nothing.
        if (this.scene != null && this.state != GameState.STOP) {
            this.state = GameState.PAUSE;
            this.scene.onBackRequested();
        } else {
            this.state = GameState.STOP;
        }
    }

    public final void resume() {
        // Any state but STOP resumes when a scene exists; STOP never becomes PLAYING here.
        if (this.scene != null && this.state != GameState.STOP) {
            this.state = GameState.PLAYING;
            this.scene.onFocusLost();
        }
    }

    public final void returnToMenu() {
        this.state = GameState.STOP;
        // Clears the bonus count, which posts its event, before switching to the menu scene by
        // name.
        PlayerWallet.getInstance().resetBonusCount();
        EngineContext.sceneSwitcher.switchTo("SelectMotoScene");
    }

    public final void loadScene() {
        if (!GameLauncher.isTutorialDone()) {
            this.pendingMode = MODE_TUTORIAL;
        } else {
            this.pendingMode = MODE_STANDARD;
        }

        this.state = GameState.STOP;
        // When the mode matches the loaded scene, the panel and scene are not reloaded and only
        // the race restarts.
        if (this.pendingMode != this.currentMode()) {
            int mode = this.pendingMode;
            this.panel = (RacePanel) WindowManager.getInstance().loadTexture("GamePanel");
            if (this.scene != null) {
                // The outgoing scene's onPrepare runs before the scene manager's nodes and
                // updatables are cleared.
                this.scene.onPrepare();
            }

            EngineContext.sceneManager.clearNodes();
            EngineContext.sceneManager.clearUpdatables();
            switch (mode) {
                case MODE_TUTORIAL_SINGLE:
                    if (this.scene == null || this.scene.getLevelId() != mode) {
                        this.scene = new SingleTutorialMode();
                    }
                    break;
                case MODE_TUTORIAL:
                    if (this.scene == null || this.scene.getLevelId() != mode) {
                        this.scene = new TutorialMode();
                    }
                    break;

                case MODE_STANDARD:
                    if (this.scene == null || this.scene.getLevelId() != mode) {
                        this.scene = new StandardMode();
                    }
            }

            // LOADING_MODEL marks the state while initScene runs, then PAUSE holds until the race
            // starts.
            this.state = GameState.LOADING_MODEL;
            this.scene.initScene();
            this.state = GameState.PAUSE;
        }

        // Runs on every call, whether or not the scene was rebuilt.
        this.scene.startRace();
        this.state = GameState.PLAYING;
    }

    public final void update() {
        if (this.state == GameState.PLAYING && this.scene != null) {
            this.scene.update();
        }
    }

    public final void onOvertake(MotoController moto) {
        // Each overtake adds 100 to the score and shows a reward at the overtaken bike's lane
        // index; this needs the panel that loadScene loads.
        GameActivity.handleEvent(SoundEffects.overtake);
        GameGlobals.score += 100.0F;
        // The reward grows with level: level 0 gives 10, level 2 gives 30.
        this.panel.showReward(moto.getGearIndex(), (this.level + 1) * 10);
    }

    public final void endTutorial() {
        // Other scene types and a missing scene ignore the request.
        if (this.scene != null && this.scene instanceof TutorialMode) {
            ((TutorialMode) this.scene).endTutorial();
        }
    }

    public final void suspendPanel() {
        this.panel.suspend();
    }

    public final void resumePanel() {
        this.panel.resume();
    }
}
