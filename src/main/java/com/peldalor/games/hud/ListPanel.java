/*
 * Lays out a ButtonGroup's items in one horizontal row along the root node's top edge, and centers
 * every indicator on that same edge.
 */
package com.peldalor.games.hud;

import com.peldalor.games.racingengine.widget.layout.Anchor;
import com.peldalor.games.racingengine.widget.layout.LayoutUtils;
import com.peldalor.games.racingengine.widget2.ToggleButton;

public class ListPanel extends ButtonGroup {
    protected float indicator_offsetX = 0;
    protected float indicator_offsetY = -17;

    /**
     * Item i's bottom-left corner goes at the root's top-left plus startX + i * (space + item
     * width). With width 60, items land at 30, 105 and 180.
     */
    protected float startX = 30;
    protected float startY = 0;
    protected float space = 15;

    public ListPanel(com.peldalor.games.racingengine.render3.SceneNode bg) {
        super(bg);
    }

    @Override
    protected final void layoutItems() {
        ButtonItem item;
        for (int i = 0; i < items.size(); i++) {
            item = (ButtonItem) items.get(i);
            ToggleButton sprite = item.getSprite();
            LayoutUtils.layoutRelativeTo(
                    sprite,
                    Anchor.LEFT_BOTTOM,
                    root,
                    Anchor.LEFT_TOP,
                    startX + i * (space + sprite.getWidth()),
                    startY);

            // Every indicator is placed at the same spot; with distinct keys, select leaves at
            // most one of them visible.
            LayoutUtils.layoutRelativeTo(
                    item.getIndicator(),
                    Anchor.CENTER_TOP,
                    root,
                    Anchor.CENTER_TOP,
                    indicator_offsetX,
                    indicator_offsetY);
        }
    }
}
