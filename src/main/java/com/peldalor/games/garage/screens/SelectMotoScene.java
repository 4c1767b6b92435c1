/*
 * Shows the moto selection screen. The left and right buttons step the selected index in
 * MotoLoader with wraparound. Each change runs updateSelection, which redraws the name, preview
 * and price row from the selected MotoSpec and then lays the scene out again. The start button
 * either launches a race for an owned model or goes down a purchase path chosen by canAfford and
 * spec.locked. onEnter binds textures, loads materials and makes sure a model is selected before
 * it refreshes, because every redraw reads that selection, while PlayerWallet supplies ownership
 * and balances.
 */
package com.peldalor.games.garage.screens;

import com.peldalor.games.GameActivity;
import com.peldalor.games.GameLauncher;
import com.peldalor.games.GameSceneController;
import com.peldalor.games.config.GameGlobals;
import com.peldalor.games.config.SoundEffects;
import com.peldalor.games.economy.PlayerWallet;
import com.peldalor.games.pool.ResourceBinder;
import com.peldalor.games.popup.info.CoinPanel;
import com.peldalor.games.popup.info.EmptyLayer;
import com.peldalor.games.popup.info.InfoPanel;
import com.peldalor.games.moto.MotoLoader;
import com.peldalor.games.moto.MotoSpec;
import com.peldalor.games.racingengine.EngineContext;
import com.peldalor.games.racingengine.holder.ResourceHolder;
import com.peldalor.games.racingengine.holder.material.MaterialLoader;
import com.peldalor.games.racingengine.render3.LoadedSprite;
import com.peldalor.games.racingengine.resource.Resource;
import com.peldalor.games.racingengine.widget.AnimWindow;
import com.peldalor.games.racingengine.widget.Container;
import com.peldalor.games.racingengine.widget.ImageButton;
import com.peldalor.games.racingengine.widget.OnClickListener;
import com.peldalor.games.racingengine.widget2.TextSprite;
import com.peldalor.games.racingengine.widget.font.FontRegistry;
import com.peldalor.games.racingengine.widget.font.text.FontData;
import com.peldalor.games.racingengine.widget.layout.Anchor;
import com.peldalor.games.racingengine.widget.layout.LayoutUtils;
import com.peldalor.games.session.GameSession;
import com.peldalor.games.session.MotoSelectBackdrop;
import com.peldalor.games.shop.ShopOpener;
import com.core.sms.SmsHelper;

public final class SelectMotoScene extends AnimWindow implements OnClickListener {
   private float cooldown = 0.0F;
   private ImageButton backButton;
   private ImageButton startButton;
   private ImageButton leftButton;
   private ImageButton rightButton;
   private LoadedSprite selectIcon;
   private LoadedSprite coinIcon;
   private TextSprite priceLabel;
   private TextSprite subLabel;
   private TextSprite carNameLabel;
   private LoadedSprite bottomBackground;
   private InfoPanel motoPreview;
   private CoinPanel coinBadge;
   /**
    * Hidden at construction and in the unowned branch of updateSelection; it is shown only while
    * the selected model is owned.
    */
   private EmptyLayer lockOverlay;

   /**
    * Creates every widget once with empty label text; names, prices, visibility and the start
    * button's images are filled in later by updateSelection, which first runs when onEnter calls
    * refreshDisplay.
    */
   public SelectMotoScene() {
      super("SelectMoto");
      this.setBackgroundAlpha(0.0F);
      this.backButton = new ImageButton("back_a", "back_b");
      this.backButton.setClickListener(this);
      this.startButton = new ImageButton("b_start_a", "b_start_b", "b_start_hui");
      this.startButton.setClickListener(this);
      this.leftButton = new ImageButton("b_zuo", "b_zuo");
      this.leftButton.setClickListener(this);
      this.rightButton = new ImageButton("b_you", "b_you");
      this.rightButton.setClickListener(this);
      this.selectIcon = new LoadedSprite("select");
      this.coinIcon = new LoadedSprite("icon_coin");
      FontData font = FontRegistry.getInstance().findByName("Fonts/enter_sansman.fnt");
      this.priceLabel = new TextSprite(font);
      this.priceLabel.setWidthLimit(24);
      this.priceLabel.setText("");
      this.subLabel = new TextSprite(font);
      this.subLabel.setWidthLimit(24);
      this.subLabel.setText("");
      this.carNameLabel = new TextSprite(FontRegistry.getInstance().findByName("Fonts/car_name.fnt"));
      this.carNameLabel.setWidthLimit(42);
      this.bottomBackground = new LoadedSprite("bottom_blackbg");
      this.motoPreview = new InfoPanel();
      this.coinBadge = new CoinPanel();
      this.lockOverlay = new EmptyLayer();
      this.lockOverlay.setVisible(false);
      this.addChild(this.bottomBackground);
      this.addChild(this.selectIcon);
      this.addChild(this.carNameLabel);
      this.addChild(this.backButton);
      this.addChild(this.rightButton);
      this.addChild(this.leftButton);
      this.addChild(this.startButton);
      this.addChild(this.coinIcon);
      this.addChild(this.priceLabel);
      this.addChild(this.subLabel);
      this.addChild(this.motoPreview);
      this.addChild(this.coinBadge);
      this.addChild(this.lockOverlay);
   }

   /**
    * Reads the selected index from MotoLoader, fetches its MotoSpec, and rebuilds the preview,
    * name and price row from it, with ownership in PlayerWallet deciding whether the price row
    * shows. It assumes a model is selected, which onEnter ensures before its first call.
    */
   private void updateSelection() {
      MotoSelectBackdrop.getInstance().setupScene();
      int index = MotoLoader.getInstance().getSelectedIndex();
      MotoLoader.getInstance();
      MotoSpec spec = MotoLoader.getSpec(index);
      this.motoPreview.setInfo(spec);
      this.carNameLabel.setText(spec.displayName);
      // For an owned model the price row disappears and the start button gets its normal images
      // back, since an earlier unowned selection may have swapped them to the unlock images.
      if (PlayerWallet.getInstance().ownsItem(index)) {
         this.priceLabel.setVisible(false);
         this.subLabel.setVisible(false);
         this.coinIcon.setVisible(false);
         this.lockOverlay.setVisible(true);
         ResourceBinder.bindPair(this.startButton, "b_start_a", "b_start_b");
      } else {
         ResourceBinder.bindPair(this.startButton, "btn_unlock", "btn_unlock");
         this.coinIcon.setVisible(true);
         this.priceLabel.setVisible(true);
         this.subLabel.setVisible(true);
         // The icon and the balance checked in canAfford both follow locked, so the icon
         // always matches the currency being compared.
         if (spec.locked) {
            ResourceBinder.bindSprite(this.coinIcon, "icon_crystal");
         } else {
            ResourceBinder.bindSprite(this.coinIcon, "icon_coin");
         }
         // red price when the player cannot afford the model, grey otherwise
         if (!canAfford(spec)) {
            // A price of 500 against a balance of 499 takes this branch; a balance of exactly 500
            // takes the other, since canAfford compares with >=.
            this.priceLabel.setText("#C90101#" + String.valueOf(spec.price));
            this.subLabel.setText("");
         } else {
            this.priceLabel.setText("#4D4D4D#" + String.valueOf(spec.price));
            this.subLabel.setText("");
         }

         this.lockOverlay.setVisible(false);
      }

      // Layout is rerun because the label texts and coin icon may have changed size, and onLayout
      // centers the price row from those widths.
      this.onLayout();
   }

   /**
    * Compares the price with crystals or coins depending on locked. A balance exactly
    * equal to the price counts as affordable.
    */
   private static boolean canAfford(MotoSpec spec) {
      // A locked spec is checked against getCoins and any other against getEnergy; both are read
      // from PlayerWallet at call time.
      return spec.locked ? PlayerWallet.getInstance().getCoins() >= spec.price : PlayerWallet.getInstance().getEnergy() >= spec.price;
   }

   /**
    * Stores the new index in MotoLoader first, because updateSelection reads the selection back
    * from there rather than taking the index as a parameter.
    */
   private void selectIndex(int index) {
      MotoLoader.getInstance().selectModel(index);
      this.updateSelection();
   }

   @Override
   protected final boolean handleBackKey() {
      GameGlobals.getGame();
      GameSceneController.switchToCoverScene();
      return true;
   }

   /**
    * Updates the coin badge and then the selected model's display; onEnter calls it on each entry.
    */
   public final void refreshDisplay() {
      this.coinBadge.refreshCoins();
      this.updateSelection();
   }

   @Override
   public final void update(long time) {
      super.update(time);
      if (this.cooldown > 0.0F) {
         this.cooldown -= EngineContext.sceneController.getTimer().getHours();
      }

      MotoSelectBackdrop.getInstance().update(time);
   }

   @Override
   public final void onClick(Container source) {
      // Start button: an owned model begins a race, an unowned one goes to a purchase path chosen
      // by affordability and spec.locked.
      if (source == this.startButton) {
         GameActivity.handleEvent(SoundEffects.clickEngine);
         int selectedIndex = MotoLoader.getInstance().getSelectedIndex();
         MotoSpec spec = MotoLoader.getInstance().getSelectedSpec();
         if (PlayerWallet.getInstance().ownsItem(selectedIndex)) {
            // Energy of zero or more starts the race; a negative balance opens the shop instead.
            if (PlayerWallet.getInstance().getEnergy() >= 0) {
               // The spinner stays over this scene until the switch has loaded its textures.
               this.getWindowManager().pushWindow("LoadingPanel");
               EngineContext.sceneSwitcher.switchTo("GameScene");
               GameSession.getInstance().loadScene();
               SmsHelper.start();
               // The selected index is saved last, after the scene switch and session load have
               // been started.
               GameLauncher.saveModel(selectedIndex);
            } else {
               GameGlobals.getScene();
               ShopOpener.open();
            }
         } else {
            canAfford(spec);
            // Unaffordable crystal models ask to buy more (CoinsNotEnoughWindow), while unaffordable
            // coin models go through SmsHelper.send instead.
            if (!canAfford(spec)) {
               if (spec.locked) {
                  this.getWindowManager().pushWindow("CoinsNotEnoughWindow");
               } else {
                  SmsHelper.send(2, "xu", 7);
               }
            } else {
               // ConfirmBuyWindow's yes buys the selected moto.
               this.getWindowManager().pushWindow("ConfirmBuyWindow");
            }
         }
      } else if (source == this.backButton) {
         GameActivity.handleEvent(SoundEffects.clickNormal);
         GameGlobals.getGame();
         GameSceneController.switchToCoverScene();
      } else if (source == this.leftButton) {
         GameActivity.handleEvent(SoundEffects.clickNormal);
         MotoLoader.getInstance();
         int count = MotoLoader.getCount();
         int current = MotoLoader.getInstance().getSelectedIndex();
         // Java's % keeps the sign of the dividend, so from index 0 with 5 models this gives -1,
         // which the next line turns into 5 + -1 = 4; from index 3 it gives 2 directly. MotoLoader
         // must report at least one model, since % by zero throws ArithmeticException.
         int remainder = (current - 1) % count;
         // wrap around to the last model
         int previous = remainder >= 0 ? remainder : count + remainder;
         this.selectIndex(previous);
      } else if (source == this.rightButton) {
         GameActivity.handleEvent(SoundEffects.clickNormal);
         MotoLoader.getInstance();
         int count = MotoLoader.getCount();
         // From the last index 4 with 5 models, (4 + 1) % 5 wraps to 0; the index never goes
         // negative here, so no sign correction is needed.
         this.selectIndex((MotoLoader.getInstance().getSelectedIndex() + 1) % count);
      }

   }

   @Override
   public final void onEnter() {
      super.onEnter();
      // Binds the screen's texture groups, then loads the common moto material followed by
      // moto01's, each through its own ResourceHolder.
      GameGlobals.getScene().selectMoto.bind();
      GameGlobals.getGame().motosTexGroup.bind();
      GameGlobals.getGame().selectMotoTexGroup.bind();
      Resource material = EngineContext.resourceFactory.create("Fonts/Motos/common.material");
      ResourceHolder holder = new ResourceHolder(material);
      MaterialLoader.getInstance();
      MaterialLoader.load(holder);
      material = EngineContext.resourceFactory.create("Fonts/Motos/moto01.material");
      holder = new ResourceHolder(material);
      MaterialLoader.getInstance();
      MaterialLoader.load(holder);
      // A selection must exist before refreshDisplay, since updateSelection reads the selected
      // index and spec; with none yet, GameLauncher's default model is chosen.
      if (MotoLoader.getInstance().getSelectedModel() == null) {
         MotoLoader.getInstance().selectModel(GameLauncher.getDefaultModel());
      }

      this.refreshDisplay();
      this.cooldown = 0.0F;
   }

   @Override
   public final void onLayout() {
      // Positions are set relative to other widgets, so bottomBackground is sized and placed
      // first, then the name label, which anchors the arrows and the price row.
      super.onLayout();
      this.bottomBackground.setWidth(this.width);
      LayoutUtils.layoutRelativeTo(this.bottomBackground, Anchor.CENTER_BOTTOM, this, Anchor.CENTER_BOTTOM, 0.0F, 0.0F);
      LayoutUtils.layoutRelativeTo(this.backButton, Anchor.LEFT_CENTER, this, Anchor.LEFT_TOP, 0.0F, -40.0F);
      LayoutUtils.layoutRelativeTo(this.startButton, Anchor.CENTER, this.bottomBackground, Anchor.CENTER, 0.0F, -10.0F);
      LayoutUtils.layoutRelativeTo(this.selectIcon, Anchor.RIGHT_TOP, this, Anchor.RIGHT_TOP, 4.0F, 1.0F);
      LayoutUtils.layoutRelativeTo(this.carNameLabel, Anchor.CENTER, this, Anchor.CENTER_BOTTOM, 0.0F, 183.0F);
      LayoutUtils.layoutRelativeTo(this.leftButton, Anchor.CENTER, this.carNameLabel, Anchor.CENTER, -160.0F, 0.0F);
      LayoutUtils.layoutRelativeTo(this.rightButton, Anchor.CENTER, this.carNameLabel, Anchor.CENTER, 160.0F, 0.0F);
      // the price row is centered under the name label
      float halfWidth = this.subLabel.getWidth() + this.priceLabel.getWidth() + this.coinIcon.getWidth() + 12.0F;
      halfWidth /= 2.0F;
      // The row is subLabel, coinIcon and priceLabel chained left to right with 6-unit gaps, which
      // is where the 12 above comes from. With widths 0, 20 and 40 the total is 72 and half is 36,
      // so subLabel starts 36 left of center, the icon spans -30 to -10 and the price -4 to 36,
      // symmetric about the center.
      LayoutUtils.layoutRelativeTo(this.subLabel, Anchor.LEFT_CENTER, this.carNameLabel, Anchor.CENTER_BOTTOM, -halfWidth, -32.0F);
      LayoutUtils.layoutRelativeTo(this.coinIcon, Anchor.LEFT_CENTER, this.subLabel, Anchor.RIGHT_CENTER, 6.0F, 0.0F);
      LayoutUtils.layoutRelativeTo(this.priceLabel, Anchor.LEFT_CENTER, this.coinIcon, Anchor.RIGHT_CENTER, 6.0F, 0.0F);
      LayoutUtils.layoutRelativeTo(this.coinBadge, Anchor.RIGHT_TOP, this, Anchor.RIGHT_TOP, -5.0F, -31.875F);
      LayoutUtils.layoutRelativeTo(this.motoPreview, Anchor.LEFT_TOP, this, Anchor.LEFT_TOP, 35.0F, -168.0F);
      LayoutUtils.layoutRelativeTo(this.lockOverlay, Anchor.CENTER_BOTTOM, this.bottomBackground, Anchor.CENTER_TOP, 0.0F, 10.0F);
   }
}
