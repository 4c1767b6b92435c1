/*
 * Caches scenes by name for createScene. On a miss it asks the subclass's buildScene for a new
 * scene and stores it under the name that scene reports, all while holding the manager's monitor.
 * Lookup uses the requested name, so if a scene reports a different one, a second request builds
 * again and throws.
 */
package com.peldalor.games.screen;

import com.peldalor.games.racingengine.scene2.Scene;
import com.peldalor.games.racingengine.scene2.SceneFactory;

import java.util.HashMap;

public abstract class AbstractSceneManager implements SceneFactory {

    /**
     * Entries are only added, never removed.
     */
    private HashMap scenes;

    public AbstractSceneManager() {
        this.scenes = new HashMap();
    }

    private Scene findCachedScene(String sceneName) {
        Scene cachedScene = null;
        synchronized (this) {
            cachedScene = (Scene) this.scenes.get(sceneName);
        }
        return cachedScene;
    }

    protected abstract Scene buildScene(String sceneName);

    @Override
    public final Scene createScene(String sceneName) {
        Scene scene = null;
        synchronized (this) {
            scene = this.findCachedScene(sceneName);
            if (scene == null) {
                // buildScene returns null for unknown names, and scene.getSceneName() then
                // throws NullPointerException.
                scene = this.buildScene(sceneName);
                // Reentrant lock on the same monitor, so this nesting cannot block.
                synchronized (this) {
                    if (this.scenes.containsKey(scene.getSceneName())) {
                        throw new RuntimeException("already registered a scene name: " + scene.getSceneName());
                    } else {
                        this.scenes.put(scene.getSceneName(), scene);
                    }
                }
            }
        }
        return scene;
    }
}
