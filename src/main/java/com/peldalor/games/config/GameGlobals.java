/*
 * Holds process-wide mutable state in static fields: player position, distance and score, a
 * Handler, UI flags and a speed value, plus the current game controller and shop opener, which are
 * reached through setters and getters.
 */
package com.peldalor.games.config;

import android.os.Handler;
import com.peldalor.games.GameSceneController;
import com.peldalor.games.shop.ShopOpener;

public final class GameGlobals {

    public static float playerY;
    public static float distance;
    public static float score;

    public static Handler handler;

    // UI
    public static boolean enabled = true;
    public static boolean throttleHeld = false;
    public static int speed;

    // Info 
    private static GameSceneController game;
    private static ShopOpener scene;

    public static void setGame(GameSceneController newGame) {
        game = newGame;
    }

    public static GameSceneController getGame() {
        return game;
    }

    /**
     * Replaces any previously stored opener; null is accepted.
     */
    public static void setScene(ShopOpener s) {
        scene = s;
    }

    public static ShopOpener getScene() {
        return scene;
    }
}
