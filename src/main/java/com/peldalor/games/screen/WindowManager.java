/*
 * Singleton window cache implementing TextureLoader. loadTexture returns the window already stored
 * under a name, or builds one from a fixed set of eleven names and stores it under the name the
 * window reports about itself. When that matches the requested name, later requests get the same
 * instance and its state. All map access happens under the manager's monitor, and the nested locks
 * rely on reentrancy.
 */
package com.peldalor.games.screen;

import com.peldalor.games.racingengine.widget.AnimWindow;
import com.peldalor.games.racingengine.widget.TextureLoader;
import com.peldalor.games.racingengine.widget.WindowStackException;
import com.peldalor.games.garage.screens.ChartWindow;
import com.peldalor.games.garage.screens.GameMenu;
import com.peldalor.games.garage.screens.GameOverWindow;
import com.peldalor.games.garage.screens.LoadingPanel;
import com.peldalor.games.garage.screens.PausePanel;
import com.peldalor.games.garage.screens.RacePanel;
import com.peldalor.games.garage.screens.SelectMotoScene;
import com.peldalor.games.garage.screens.StoreWindow;
import com.peldalor.games.dialog.CoinsNotEnoughWindow;
import com.peldalor.games.dialog.ConfirmBuyWindow;
import com.peldalor.games.dialog.RateWindow;

import java.util.HashMap;

public class WindowManager implements TextureLoader {

    private static WindowManager instance = new WindowManager();
    private HashMap windows;

    /**
     * Private constructor; the only instance is the eager static one.
     */
    private WindowManager() {
        this.windows = new HashMap();
    }

    public static WindowManager getInstance() {
        synchronized (WindowManager.class) {
            return instance;
        }
    }

    /**
     * Checks the names in order, and each requested name maps to one window type, e.g. GamePanel
     * builds a RacePanel; windowName must be non-null.
     */
    private AnimWindow createWindow(String windowName) {
        AnimWindow window = null;

        if (windowName.equals("GameMenu")) {
            window = new GameMenu();
        } else if (windowName.equals("GameOver")) {
            window = new GameOverWindow();
        } else if (windowName.equals("GamePanel")) {
            window = new RacePanel();
        } else if (windowName.equals("PausePanel")) {
            window = new PausePanel();
        } else if (windowName.equals("SelectMoto")) {
            window = new SelectMotoScene();
        } else if (windowName.equals("LoadingPanel")) {
            window = new LoadingPanel();
        } else if (windowName.equals("ChartWindow")) {
            window = new ChartWindow();
        } else if (windowName.equals("StoreWindow")) {
            window = new StoreWindow();
        } else if (windowName.equals("ConfirmBuyWindow")) {
            window = new ConfirmBuyWindow();
        } else if (windowName.equals("CoinsNotEnoughWindow")) {
            window = new CoinsNotEnoughWindow();
        } else if (windowName.equals("RateWindow")) {
            window = new RateWindow();
        }

        // Registers under window.getName(), not the requested name; a clash with an existing entry
        // throws WindowStackException rather than replacing it.
        synchronized (this) {
            if (this.windows.containsKey(window.getName())) {
                throw new WindowStackException("already registered a window name: " + window.getName());
            } else {
                this.windows.put(window.getName(), window);
            }
        }

        return window;
    }

    /**
     * Returns null when nothing is stored under that name.
     */
    private AnimWindow findWindow(String windowName) {
        AnimWindow cachedWindow = null;
        synchronized (this) {
            cachedWindow = (AnimWindow) this.windows.get(windowName);
        }
        return cachedWindow;
    }

    /**
     * Lookup and creation run in one locked block, so two threads asking for the same name cannot
     * both create a window.
     */
    @Override
    public final AnimWindow loadTexture(String windowName) {
        AnimWindow window = null;
        synchronized (this) {
            window = this.findWindow(windowName);
            if (window == null) {
                window = this.createWindow(windowName);
            }
        }
        return window;
    }

}
