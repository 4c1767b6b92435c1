/*
 * Holds one selectable entry of a ButtonGroup: its key, toggle sprite, indicator and pressed flag.
 * ButtonGroup.select writes these fields directly.
 */
package com.peldalor.games.hud;

import com.peldalor.games.racingengine.widget.Container;
import com.peldalor.games.racingengine.widget2.ToggleButton;

public final class ButtonItem {
    final ButtonGroup group;
    String key;
    ToggleButton sprite;
    Container indicator;
    boolean pressed;

    public ButtonItem(ButtonGroup group, String key) {
        this.group = group;
        pressed = false;
        this.key = key;
    }

    /**
     * The setters return this, so an item can be built in one chained expression before
     * ButtonGroup.addItem.
     */
    public final ButtonItem setIndicator(Container indicator) {
        this.indicator = indicator;
        return this;
    }

    public final ButtonItem setSprite(ToggleButton sprite) {
        this.sprite = sprite;
        return this;
    }

    public final Container getIndicator() {
        return indicator;
    }

    public final ToggleButton getSprite() {
        return sprite;
    }

    public final String getKey() {
        return key;
    }
}
