/*
 * Runs the standard endless race. resetRace zeroes distance, score and level and loads level 0
 * before the base reset. Each updateScene grows distance and score from speed and frame time,
 * reports the goal once when score passes the launcher threshold, and loads the next level about
 * every 555.6 distance units. Levels inside the preset array use that preset's stats. Later levels
 * raise the copied stats a little each time.
 */
package com.peldalor.games.mode;

import com.peldalor.games.GameLauncher;
import com.peldalor.games.config.CarState;
import com.peldalor.games.config.CarStatePresets;
import com.peldalor.games.config.GameGlobals;
import com.peldalor.games.moto.PlayerMotoController;
import com.peldalor.games.racingengine.EngineContext;
import com.peldalor.games.racingengine.render.MathUtil;
import com.peldalor.games.hud.BoostIndicator;
import com.peldalor.games.session.GameSession;
import com.peldalor.games.economy.BonusTable;
import com.peldalor.games.economy.PlayerWallet;

public final class StandardMode extends RaceScreen {

    private int level = 0;
    private CarState stats = new CarState();
    private boolean finished; // used to invoke onGoalReached once

    ////////////////////////////////////////////////////////////////////////////

    public StandardMode() {
        levelName = "Standard Mode";
        levelId = 0;
    }

    /**
     * playMusic true resets the road generator at race start. false advances the road cycle and
     * suspends the session panel on a level turnover.
     */
    private void loadLevel(boolean playMusic) {
        if (playMusic) {
            roadGenerator.reset();
        } else {
            roadGenerator.advanceCycle();
            GameSession.getInstance().suspendPanel();
        }

        // Top speed is the preset's maxSpeed plus tierSpeedOffset. The preset is copied into
        // stats, so levels past the array grow from the last preset.
        if (level < CarStatePresets.presets.length) {
            PlayerMotoController.topSpeed =
                    CarStatePresets.presets[level].maxSpeed + tierSpeedOffset();
            PlayerMotoController.cruiseSpeed = CarStatePresets.presets[level].speedLimit;

            traffic.applyState(CarStatePresets.presets[level]);
            stats.copyFrom(CarStatePresets.presets[level]);
        } else {

            // Below level 40, one of the first five slots, picked by truncating random() times 5,
            // gains one. From level 40 on, only rate and the speeds rise.
            if (level < 40)
            {
                int index = (int) (MathUtil.random() * 5.0f);
                ++stats.slots[index];
            }

            // Each level past the presets adds 0.1 to rate, 20 to maxSpeed and 10 to speedLimit.
            // For example, a speedLimit of 100 becomes 110.
            stats.rate = (float) (0.1 + stats.rate);

            stats.maxSpeed = 20.0f + stats.maxSpeed;
            stats.speedLimit = 10.0f + stats.speedLimit;

            PlayerMotoController.topSpeed = stats.maxSpeed + tierSpeedOffset();
            PlayerMotoController.cruiseSpeed = stats.speedLimit;

            traffic.applyState(stats);
        }

        // The session learns the level after every load.
        GameSession.getInstance().level = level;
    }

    ///////////////////////////////////////////////////////////////////////////

    @Override
    public float getSpeed() {
        // Reports the current level's speedLimit, from the preset copy or the raised stats.
        return stats.speedLimit;
    }

    @Override
    public void resetRace() {
        GameGlobals.distance = 0.0f;
        GameGlobals.score = 0;
        level = 0;
        finished = false;

        // Level 0 stats are in place before the base reset runs.
        loadLevel(true);
        super.resetRace();
    }

    @Override
    protected void updateScene() {
        super.updateScene();
        // dh is the speed times the timer's hours. distance grows by 1000 per dh, and
        // score by dh times 3600.
        float dh = player.velocity.length() * EngineContext.sceneController.getTimer().getHours();

        GameGlobals.distance += 1000.0f * dh;

        int bonus = PlayerWallet.getInstance().getBonusCount();
        BonusTable.getInstance();
        // toBonus's result is read as a percentage. For example, 25 gives a score factor of 1.25.
        float bonusPersent = BonusTable.toBonus(bonus) / 100.0f;
        // For example, dh 0.001 with boost level 0 and bonus 25 adds 0.001 × 3600 × 1 × 1.25 =
        // 4.5.
        GameGlobals.score += dh * 60.0f * 60.0f * (BoostIndicator.boostLevel + 1) * (bonusPersent + 1.0f);

        if (!finished && GameGlobals.score > GameLauncher.getThreshold()) {
            gameData.onGoalReached();
            finished = true;
        }

        GameGlobals.speed = (int) player.velocity.length();

        // Each level spans about 555.6 distance units. Level 0 ends above 555.6 and level 1
        // above 1111.1.
        if (GameGlobals.distance > 1000 * 5.0f / 9.0f * (level + 1)) {
            // At most one level is loaded per frame, even if distance jumps past several
            // thresholds.
            ++level;
            loadLevel(false);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
}
