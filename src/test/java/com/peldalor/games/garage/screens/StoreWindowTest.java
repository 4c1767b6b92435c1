/*
 * Opens the store from the garage and checks its tabs, the coin packs it lists and a payment for a
 * pack. The coin pack rows are compared with ShopCatalog.coinPacks. A purchase goes through
 * SmsHelper, and nothing is credited until SmsHelper.completePayment is called; after that,
 * PlayerWallet and the garage's balance label both show the new total.
 */
package com.peldalor.games.garage.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.core.sms.SmsHelper;
import com.peldalor.games.GameHost;
import com.peldalor.games.config.ShopCatalog;
import com.peldalor.games.economy.PlayerWallet;
import com.peldalor.games.hud.ButtonGroup;
import com.peldalor.games.racingengine.widget.AnimWindow;
import com.peldalor.games.rewards.Reward;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StoreWindowTest {

	@Test
	public void theStoreListsItsPacksAndAPaidOneCreditsTheCoins() {
		GameHost host = new GameHost();
		host.tap("play_a");
		host.tap("btn_recharge_normal");
		host.frames(15);
		assertEquals("[SelectMoto, StoreWindow]", GameHost.windows());
		// The tab list finds a tab by the content of its key, whatever string holds it.
		AnimWindow store = GameHost.topWindow();
		ButtonGroup tabs = null;
		// Keeps the last ButtonGroup among the store's direct children.
		for (int i = 0; i < store.getChildrenCount(); i++) {
			if (store.getChild(i) instanceof ButtonGroup) {
				tabs = (ButtonGroup) store.getChild(i);
			}
		}
		// new String gives a separate instance, so the lookup passes only if it compares keys by
		// content rather than by identity.
		assertNotNull(tabs.findItem(new String("CoinTab")));
		// The coin tab's page lists ShopCatalog's coin packs from the third on: amount, price, icon.
		String screen = host.describe();
		assertTrue(screen, screen.contains("label \"Mua xu\""));
		// Starts at index 2: the first two packs are not on this page.
		for (int i = 2; i < ShopCatalog.coinPacks.length; i++) {
			Reward pack = ShopCatalog.coinPacks[i];
			assertTrue(screen, screen.contains("label \"" + pack.getAmount() + "\"") && screen.contains("label \"" + pack.getValue() + "\""));
		}
		// Each listed row brings one coin icon and one buy button, three of each.
		assertEquals(3, Collections.frequency(GameHost.textures(), "store_icon_coin"));
		assertEquals(3, Collections.frequency(GameHost.textures(), "btn_buy_normal"));
		host.tap("tab_normal");
		// Tapping the tab switches it to its pressed art.
		assertTrue(GameHost.textures().contains("tab_press"));

		// Buying the 9000 pack asks an SMS payment of 5000, answered unpaid.
		host.tap("btn_buy_normal");
		assertTrue(ShadowLog.getLogsForTag("SmsHelper").stream().anyMatch(l -> l.msg.equals("pay 1 xu 5: unpaid")));
		// The unpaid request leaves the balance at its starting million.
		assertEquals(1000000, PlayerWallet.getInstance().getEnergy());
		// Once paid, the coins come to the wallet and the garage's balance.
		SmsHelper.completePayment(9000);
		// Two frames let the credit reach the wallet and the balance label.
		host.frames(2);
		// 1000000 + 9000.
		assertEquals(1009000, PlayerWallet.getInstance().getEnergy());
		// The purchase adds to getEnergy only; getCoins stays at 0.
		assertEquals(0, PlayerWallet.getInstance().getCoins());
		assertTrue(host.describe().contains("label \"#FFCC00#1009000\""));

		host.tap("btn_close_normal");
		host.frames(10);
		assertEquals("[SelectMoto]", GameHost.windows());
	}
}
