/*
 * Race scene whose layer is the GamePanel window. Default and fallback events go to the session's
 * current mode scene and are always reported consumed, even when no mode scene exists.
 */
package com.peldalor.games.screen.scenes;

import com.peldalor.games.racingengine.event.Event;
import com.peldalor.games.racingengine.widget.AnimWindow;
import com.peldalor.games.racingengine.scene2.SceneView;
import com.peldalor.games.screen.WindowManager;
import com.peldalor.games.session.GameSession;

public final class GameScene extends BaseScene {

    /**
     * Empty constructor; the name is set later in createView.
     */
    public GameScene() {

    }

    @Override
    public final AnimWindow createLayer() {
        return WindowManager.getInstance().loadTexture("GamePanel");
    }

    @Override
    protected final boolean handleDefaultEvent(Event evt) {
        // Fully qualified because this class shares the GameScene simple name.
        com.peldalor.games.mode.GameScene scene = GameSession.getInstance().getScene();
        if (scene != null) {
            scene.handleEvent(evt);
        }
        // if scene null, return true, do nothing
        return true;
    }

    @Override
    protected final boolean handleFallbackEvent(Event evt) {
        com.peldalor.games.mode.GameScene scene = GameSession.getInstance().getScene();
        if (scene != null) {
            scene.handleEvent(evt);
        }
        // Overriding the fallback skips the base class's call to handleKeyEvent for type 4 events.
        return true;
    }

    @Override
    protected final SceneView createView() {
        SceneView view = new SceneView(this);
        this.sceneName = "GameScene";
        return view;
    }
}
