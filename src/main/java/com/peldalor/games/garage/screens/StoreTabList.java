/*
 * Routes clicks on the store's tab buttons: it finds the ButtonItem whose sprite is the clicked
 * source and selects that item's key, playing the normal click sound, unless a gate is set and
 * refuses.
 */
package com.peldalor.games.garage.screens;

import com.peldalor.games.GameActivity;
import com.peldalor.games.config.SoundEffects;
import com.peldalor.games.hud.ButtonItem;
import com.peldalor.games.hud.ListPanel;
import com.peldalor.games.racingengine.render3.SceneNode;
import com.peldalor.games.racingengine.widget.Container;

final class StoreTabList extends ListPanel {
   final StoreWindow owner;

   StoreTabList(StoreWindow owner, SceneNode content) {
      super(content);
      this.owner = owner;
   }

   @Override
   public final void onClick(Container source) {
      // The search stops at the first matching sprite; a refused gate still ends it without sound,
      // and a source matching no tab does nothing.
      for (int index = 0; index < this.items.size(); ++index) {
         if (source == ((ButtonItem)this.items.get(index)).getSprite()) {
            ButtonItem item = (ButtonItem)this.items.get(index);
            String key = item.getKey();
            if (this.gate == null || this.gate.allowSelect()) {
               this.select(key);
               GameActivity.handleEvent(SoundEffects.clickNormal);
            }
            break;
         }
      }

   }
}
