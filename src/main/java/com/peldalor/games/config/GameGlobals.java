package com.peldalor.games.config;

import android.os.Handler;
import com.peldalor.games.GameSceneController;
import com.peldalor.games.shop.ShopOpener;

/**
 * Process-wide static state, shared by every caller and kept until overwritten.
 */
public final class GameGlobals {

    public static float screenWidth;
    public static float screenHeight;
    public static float density;

    public static Handler handler;

    // UI
    public static boolean enabled = true;
    public static boolean paused = false;
    public static int state;

    // Info 
    private static GameSceneController game;
    /**
     * Holds the ShopOpener last passed to setScene, and null before the first call.
     */
    private static ShopOpener scene;

    public static void setGame(GameSceneController newGame) {
        game = newGame;
    }

    public static GameSceneController getGame() {
        return game;
    }

    public static void setScene(ShopOpener s) {
        scene = s;
    }

    public static ShopOpener getScene() {
        return scene;
    }
}
