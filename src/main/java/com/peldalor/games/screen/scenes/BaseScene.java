package com.peldalor.games.screen.scenes;

import com.peldalor.games.racingengine.event.Event;
import com.peldalor.games.racingengine.scene2.Scene;

public abstract class BaseScene extends Scene {

    @Override
    public final boolean onInput(Event evt) {
        // type 2 goes straight to the view, type 1 to the default handler
        if (evt.type == 2) {
            // Type 2 goes to handleTouch, while the default handler below calls handleKey.
            return this.getView().handleTouch(evt);
        } else if (evt.type == 1) {
            return this.handleDefaultEvent(evt);
        } else {
            return this.handleFallbackEvent(evt);
        }
    }

    protected boolean handleDefaultEvent(Event evt) {
        // A subclass overriding this stops type 1 events from reaching the view.
        return this.getView().handleKey(evt);
    }

    /**
     * Overridden by scenes that react to key events.
     */
    protected boolean handleKeyEvent(Event evt) {
        return false;
    }

    /**
     * Handles all other event types; type 4 is passed to handleKeyEvent, but
     * the event is always reported as not consumed.
     */
    protected boolean handleFallbackEvent(Event evt) {
        if (evt.type == 4) {
            this.handleKeyEvent(evt);
        }
        return false;
    }

}
