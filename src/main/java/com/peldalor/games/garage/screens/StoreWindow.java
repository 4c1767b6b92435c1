/*
 * Builds a fixed-size store popup with a background, title image, close button and a tab list
 * holding a single CoinTab page. That page is a vertical StoreItemList, filled in the constructor
 * with one StoreItemView per coin pack from ShopCatalog, beginning at index 2. Tab selection is
 * handled by StoreTabList, while this window's onClick acts only on its own close button.
 */
package com.peldalor.games.garage.screens;

import com.peldalor.games.GameActivity;
import com.peldalor.games.config.ShopCatalog;
import com.peldalor.games.config.SoundEffects;
import com.peldalor.games.rewards.Reward;
import com.peldalor.games.hud.ButtonGroup;
import com.peldalor.games.hud.ButtonItem;
import com.peldalor.games.store.item.StoreItemView;
import com.peldalor.games.racingengine.render3.LoadedSprite;
import com.peldalor.games.racingengine.render3.SceneNode;
import com.peldalor.games.racingengine.widget.AnimWindow;
import com.peldalor.games.racingengine.widget.Container;
import com.peldalor.games.racingengine.widget.ImageButton;
import com.peldalor.games.racingengine.widget.OnClickListener;
import com.peldalor.games.racingengine.widget2.TextSprite;
import com.peldalor.games.racingengine.widget2.ToggleButton;
import com.peldalor.games.racingengine.ui.widget.slide.SlideBar;
import com.peldalor.games.racingengine.scroll.BoundsMode;
import com.peldalor.games.racingengine.scroll.Orientation;
import com.peldalor.games.racingengine.scroll.ScrollParam;
import com.peldalor.games.racingengine.widget.font.FontRegistry;
import com.peldalor.games.racingengine.widget.layout.Anchor;
import com.peldalor.games.racingengine.widget.layout.HorizontalBoxLayout;
import com.peldalor.games.racingengine.widget.layout.LayoutUtils;

public final class StoreWindow extends AnimWindow implements OnClickListener {
   private LoadedSprite background;
   private LoadedSprite titleImage;
   private ImageButton closeButton;
   private ButtonGroup storeList;

   public StoreWindow() {
      super("StoreWindow", 448.0F, 604.0F);
      int crystalIndex = 0;
      this.setBackgroundAlpha(0.7F);
      this.background = new LoadedSprite("weeklychart_bg");
      this.titleImage = new LoadedSprite("title_store");
      this.closeButton = new ImageButton("btn_close_normal", "btn_close_press");
      this.closeButton.setClickListener(this);
      SceneNode content = new SceneNode();
      content.setContentSize(448.0F, 430.0F);
      this.storeList = new StoreTabList(this, content);
      // The key CoinTab must match the findItem call below, which fetches this tab's page back to
      // add the pack views.
      ButtonItem coinTab = (new ButtonItem(this.storeList, "CoinTab")).setSprite(this.createTabSprite("Mua xu"));
      // Two Orientation types meet here: the ScrollParam takes the imported scroll Orientation,
      // while the SlideBar constructor takes the slide one, hence the fully qualified name.
      SlideBar coinList = new StoreItemList(this, new ScrollParam(Orientation.Vertical, BoundsMode.DragAndOvershootBounds, 2400.0F), com.peldalor.games.racingengine.ui.widget.slide.Orientation.vertical);
      coinList.setContent(new HorizontalBoxLayout(1, 0.0F, 0.0F, 20.0F));
      coinList.setContentSize(448.0F, 430.0F);
      this.storeList.addItem(coinTab.setIndicator(coinList));
      this.storeList.setContentSize(448.0F, 480.0F);
      this.addChild(this.background);
      this.addChild(this.titleImage);
      this.addChild(this.closeButton);
      this.addChild(this.storeList);
      // The cast holds because the indicator set on CoinTab above is coinList, a StoreItemList.
      SlideBar coinItems = (SlideBar)this.storeList.findItem("CoinTab").getIndicator();

      for (int index = 0; index < ShopCatalog.staminaPacks.length; ++index) {
      }

      // coin packs are listed from index 2 on
      for (int index = 2; index < ShopCatalog.coinPacks.length; ++index) {
         // With four coin packs, entries 2 and 3 become items; with two or fewer the page stays
         // empty.
         Reward pack = ShopCatalog.coinPacks[index];
         StoreItemView itemView = new StoreItemView();
         itemView.setReward(pack);
         coinItems.addChild(itemView);
      }

      for (; crystalIndex < ShopCatalog.crystalPacks.length; ++crystalIndex) {
      }

   }

   @Override
   public final void onClick(Container source) {
      // The click sound plays for any source, before the check for the close button.
      GameActivity.handleEvent(SoundEffects.clickNormal);
      if (source == this.closeButton) {
         this.popSelf();
      }

   }

   @Override
   protected final void onLayout() {
      super.onLayout();
      LayoutUtils.layoutRelativeTo(this.background, Anchor.CENTER, this, Anchor.CENTER);
      LayoutUtils.layoutRelativeTo(this.titleImage, Anchor.LEFT_TOP, this, Anchor.LEFT_TOP, 5.0F, -17.0F);
      // The close button is centered on the window's top-right corner, offset 13 units on each
      // axis.
      LayoutUtils.layoutRelativeTo(this.closeButton, Anchor.CENTER, this, Anchor.RIGHT_TOP, -13.0F, -13.0F);
      LayoutUtils.layoutRelativeTo(this.storeList, Anchor.CENTER, this, Anchor.CENTER, 0.0F, -35.0F);
   }

   /**
    * Wraps a title in a two-state ToggleButton, with the label limited to width 17 and centered on
    * the tab; used here for the coin tab's sprite.
    */
   private ToggleButton createTabSprite(String title) {
      ToggleButton tab = new ToggleButton("tab_normal", "tab_press");
      TextSprite label = new TextSprite(FontRegistry.getInstance().findByName("Fonts/enter_sansman.fnt"));
      label.setWidthLimit(17);
      label.setText(title);
      tab.addChild(label);
      LayoutUtils.layoutRelativeTo(label, Anchor.CENTER, tab, Anchor.CENTER);
      return tab;
   }
}
