/*
 * Vertical scrolling list used by ChartWindow; it keeps a reference back to that window and builds
 * its own scroll bubble through createScrollBubble.
 */
package com.peldalor.games.garage.screens;

import com.peldalor.games.racingengine.render3.SceneNode;
import com.peldalor.games.racingengine.scroll.ScrollBubble;
import com.peldalor.games.racingengine.scroll.ScrollParam;
import com.peldalor.games.racingengine.ui.widget.slide.CullingSlideBar;
import com.peldalor.games.racingengine.ui.widget.slide.Orientation;

final class ChartListView extends CullingSlideBar {

    final ChartWindow window;

    ChartListView(ChartWindow window, ScrollParam param, Orientation orientation) {
        super(param, orientation);
        this.window = window;
    }

    @Override
    public ScrollBubble createScrollBubble() {
        // Each call builds a new bubble from two new, empty scene nodes and centres its anchor
        // before returning it.
        ScrollBubble bubble = new ScrollBubble(new SceneNode(), new SceneNode());
        bubble.centerAnchor();
        return bubble;
    }

}
