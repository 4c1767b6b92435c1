/*
 * Shows the wallet's energy value in a RechargeButton inside a horizontal box, and opens the shop
 * when that button is clicked. The amount label stays empty until refreshCoins() is called, and
 * nothing refreshes it automatically.
 */
package com.peldalor.games.popup.info;

import com.peldalor.games.config.GameGlobals;
import com.peldalor.games.economy.PlayerWallet;
import com.peldalor.games.racingengine.widget.Container;
import com.peldalor.games.racingengine.widget.OnClickListener;
import com.peldalor.games.racingengine.widget.layout.HorizontalBoxLayout;
import com.peldalor.games.shop.ShopOpener;

public final class CoinPanel extends Container implements OnClickListener {

	private HorizontalBoxLayout coinLayout;

	private RechargeButton coinIcon;

	public CoinPanel() {

		coinLayout = new HorizontalBoxLayout(1, 0f, 0f, 12);
		coinIcon = new RechargeButton("icon_coin");
		// Registers the panel itself as the listener, so clicks on the recharge button arrive in
		// onClick below.
		coinIcon.getRechargeButton().setClickListener(this);

		coinLayout.addChild(coinIcon);

		coinLayout.setContentSize(150, 100);
		addChild(coinLayout);

		setContentSize(coinLayout.getWidth(),
				coinLayout.getHeight());

	}

	public final void refreshCoins() {
		PlayerWallet wallet = PlayerWallet.getInstance();
		// Reads the value once per call, so callers must call this again after the wallet changes.
		coinIcon.setAmount(wallet.getEnergy());
	}

	@Override
	public final void onClick(Container widget) {

		GameGlobals.getScene();
		ShopOpener.open();

	}

}
