/*
 * Scene for choosing a motorcycle: its layer is the cached SelectMoto window, and certain type 4
 * events refresh that window before being reported handled.
 */
package com.peldalor.games.screen.scenes;

import com.peldalor.games.racingengine.event.Event;
import com.peldalor.games.racingengine.widget.AnimWindow;
import com.peldalor.games.racingengine.scene2.SceneView;
import com.peldalor.games.screen.WindowManager;

public final class SelectMotoScene extends BaseScene {

    @Override
    public final AnimWindow createLayer() {
        return WindowManager.getInstance().loadTexture("SelectMoto");
    }

    @Override
    protected final boolean handleKeyEvent(Event evt) {
        // key ids 12 and 13 trigger the selection window
        if (evt.id == 12 || evt.id == 13) {
            // createLayer returns the window cached by WindowManager, so repeated events refresh
            // the same instance; the cast holds because SelectMoto builds a garage
            // SelectMotoScene.
            com.peldalor.games.garage.screens.SelectMotoScene select = (com.peldalor.games.garage.screens.SelectMotoScene) this.createLayer();
            select.refreshDisplay();
            return true;
        }
        return false;
    }

    @Override
    protected final SceneView createView() {
        SceneView view = new SceneView(this);
        this.sceneName = "SelectMotoScene";
        return view;
    }
}
