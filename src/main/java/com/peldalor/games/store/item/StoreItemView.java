/*
 * One store row: a background bar, an icon, an amount label, a buy button and a price label.
 * setReward stores the Reward, fills the labels and picks the icon by RewardType, then lays out
 * again, because where the price goes depends on the type. A tap on the buy button plays a sound
 * and, for a coin reward with one of five listed values, calls SmsHelper.pay.
 */
package com.peldalor.games.store.item;

import com.peldalor.games.GameActivity;
import com.peldalor.games.config.SoundEffects;
import com.peldalor.games.rewards.Reward;
import com.peldalor.games.rewards.RewardType;
import com.peldalor.games.racingengine.render3.LoadedSprite;
import com.peldalor.games.racingengine.widget.Container;
import com.peldalor.games.racingengine.widget.ImageButton;
import com.peldalor.games.racingengine.widget.OnClickListener;
import com.peldalor.games.racingengine.widget2.TextSprite;
import com.peldalor.games.racingengine.widget.font.FontRegistry;
import com.peldalor.games.racingengine.widget.font.text.FontData;
import com.peldalor.games.racingengine.widget.layout.Anchor;
import com.peldalor.games.racingengine.widget.layout.LayoutUtils;
import com.peldalor.games.pool.ResourceBinder;
import com.core.sms.SmsHelper;

public final class StoreItemView extends Container implements OnClickListener {
    /**
     * Set only by setReward. onClick and onLayout read its type, so it has to be set before either
     * of them runs.
     */
    private Reward                product;

    private LoadedSprite          background;
    private LoadedSprite          icon;
    private TextSprite            countLabel;
    private ImageButton           buyButton;
    private TextSprite            priceLabel;

    public StoreItemView() {
        this.setContentSize(454, 79);

        this.background = new LoadedSprite("Theboothbar");
        this.icon = new LoadedSprite("store_icon_coin");
        this.buyButton = new ImageButton("btn_buy_normal", "btn_buy_press");
        this.buyButton.setClickListener(this);

        FontData font = FontRegistry.getInstance().findByName("Fonts/store_coin.fnt");
        FontData font2 = FontRegistry.getInstance().findByName("Fonts/enter_sansman.fnt");
        this.countLabel = new TextSprite(font);
        this.countLabel.setText("1230");
        // The count is anchored at its left-centre and the price at its right-centre, so a longer
        // count grows rightward and a longer price grows leftward.
        this.countLabel.setAnchorPoint(0, 0.5f);

        this.priceLabel = new TextSprite(font2);
        this.priceLabel.setText("1230");
        this.priceLabel.setWidthLimit(18);
        this.priceLabel.setAnchorPoint(1, 0.5f);

        this.addChild(this.background);
        this.addChild(this.icon);
        this.addChild(this.countLabel);
        this.addChild(this.buyButton);
        this.addChild(this.priceLabel);
    }

    @Override
    public void onClick(Container target) {
        // Only the buy button registers this listener. The sound plays even when no payment
        // follows.
        GameActivity.handleEvent(SoundEffects.clickNormal);

        // Each listed coin value maps to its own third argument for SmsHelper.pay. Any other
        // value, or a reward that is not a coin, starts no payment.
        if (this.product.getType() == RewardType.Coin) {
            switch (this.product.getValue()) {
            case 3000:
                SmsHelper.pay(1, "xu", 3);
                break;
            case 4000:
                SmsHelper.pay(1, "xu", 4);
                break;
            case 5000:
                SmsHelper.pay(1, "xu", 5);
                break;
            case 10000:
                SmsHelper.pay(1, "xu", 6);
                break;
            case 15000:
                SmsHelper.pay(1, "xu", 7);
                break;
            }
        }
    }

    public void setReward(Reward reward) {
        this.product = reward;
        // The count label shows getAmount, while the price label below shows getValue.
        this.countLabel.setText(String.valueOf(reward.getAmount()));

        if (this.product.getType() == RewardType.Coin) {
            ResourceBinder.bindSprite(this.icon, "store_icon_coin");
            this.priceLabel.setText(String.valueOf(reward.getValue()));
        } else if (this.product.getType() == RewardType.Stamina) {
            ResourceBinder.bindSprite(this.icon, "store_icon_tili");
            this.priceLabel.setText(String.valueOf(reward.getValue()));
        } else if (this.product.getType() == RewardType.Gem) {
            ResourceBinder.bindSprite(this.icon, "store_icon_moshi");
            // Gem prices are stored in cents
            this.priceLabel.setText("$" + String.valueOf(reward.getValue()/100f));
        }

        // Lays out again so the price label takes the placement that matches the new type.
        this.onLayout();
    }

    @Override
    protected void onLayout() {
        super.onLayout();

        LayoutUtils.layoutRelativeTo(this.background, Anchor.CENTER, this, Anchor.CENTER);
        LayoutUtils.layoutRelativeTo(this.icon, Anchor.LEFT_BOTTOM, this, Anchor.LEFT_BOTTOM, 50.0f, 22.0f);
        LayoutUtils.layoutRelativeTo(this.countLabel, Anchor.LEFT_BOTTOM, this.icon, Anchor.RIGHT_BOTTOM, 6.0f, 5.0f);

        LayoutUtils.layoutRelativeTo(this.buyButton, Anchor.RIGHT_BOTTOM, this.background, Anchor.RIGHT_BOTTOM, -42.0f, 23.0f);
        // A gem price is centred on the buy button, offset 2. Other prices are right-aligned 40
        // units in from the button's right edge.
        if (this.product.getType() == RewardType.Gem) {
            LayoutUtils.layoutRelativeTo(this.priceLabel, Anchor.CENTER, this.buyButton, Anchor.CENTER, 2.0f, 0f);
        } else {
            LayoutUtils.layoutRelativeTo(this.priceLabel, Anchor.RIGHT_CENTER, this.buyButton, Anchor.RIGHT_CENTER, -40f, 0.0f);
        }
    }
}
