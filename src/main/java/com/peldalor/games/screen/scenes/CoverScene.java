/*
 * Cover scene: its layer is the GameMenu window from WindowManager, and building its view also
 * records its name as CoverScene.
 */
package com.peldalor.games.screen.scenes;

import com.peldalor.games.racingengine.widget.AnimWindow;
import com.peldalor.games.racingengine.scene2.SceneView;
import com.peldalor.games.screen.WindowManager;

public final class CoverScene extends BaseScene {

    @Override
    public final AnimWindow createLayer() {
        return WindowManager.getInstance().loadTexture("GameMenu");
    }

    @Override
    protected final SceneView createView() {
        SceneView view = new SceneView(this);
        // The name is set here, not in a constructor.
        this.sceneName = "CoverScene";
        return view;
    }
}
