/*
 * A vertical SlideBar that serves as the coin page inside StoreWindow and keeps a reference to
 * that window. Its only change to SlideBar is createScrollBubble, which returns a new bubble per
 * call, built from two new SceneNodes with its anchor centered.
 */
package com.peldalor.games.garage.screens;

import com.peldalor.games.racingengine.render3.SceneNode;
import com.peldalor.games.racingengine.ui.widget.slide.Orientation;
import com.peldalor.games.racingengine.ui.widget.slide.SlideBar;
import com.peldalor.games.racingengine.scroll.ScrollBubble;
import com.peldalor.games.racingengine.scroll.ScrollParam;

final class StoreItemList extends SlideBar {
   final StoreWindow owner;

   StoreItemList(StoreWindow owner, ScrollParam scrollParam, Orientation orientation) {
      super(scrollParam, orientation);
      this.owner = owner;
   }

   @Override
   public final ScrollBubble createScrollBubble() {
      SceneNode first = new SceneNode();
      SceneNode second = new SceneNode();
      ScrollBubble bubble = new ScrollBubble(first, second);
      bubble.centerAnchor();
      return bubble;
   }
}
