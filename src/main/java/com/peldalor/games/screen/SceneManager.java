/*
 * Singleton scene factory that maps three fixed scene names to new scene instances for the cached
 * lookup in its base class.
 */
package com.peldalor.games.screen;

import com.peldalor.games.racingengine.scene2.Scene;
import com.peldalor.games.screen.scenes.CoverScene;
import com.peldalor.games.screen.scenes.GameScene;
import com.peldalor.games.screen.scenes.SelectMotoScene;

public class SceneManager extends AbstractSceneManager {

    /**
     * Created eagerly at class load, so getInstance never returns null.
     */
    private static SceneManager instance = new SceneManager();

    public static SceneManager getInstance() {
        synchronized (SceneManager.class) {
            return instance;
        }
    }

    @Override
    protected final Scene buildScene(String name) {
        if ("CoverScene".equals(name)) {
            return new CoverScene();
        } else if ("GameScene".equals(name)) {
            return new GameScene();
        } else if ("SelectMotoScene".equals(name)) {
            return new SelectMotoScene();
        } else {
            // Any other name yields null; names are compared exactly and are case-sensitive.
            return null;
        }
    }

}
