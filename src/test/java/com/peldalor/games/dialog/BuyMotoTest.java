/*
 * Plays through the bike selection screen under Robolectric to check buying a locked bike: the
 * confirm dialog, paying from the wallet's energy or coins depending on the bike, the SMS request
 * when energy falls short, the store opening when coins fall short, and the saved balance and
 * owned bits.
 */
package com.peldalor.games.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.peldalor.games.GameHost;
import com.peldalor.games.economy.PlayerWallet;
import com.peldalor.games.moto.MotoCatalog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BuyMotoTest {
	// The dialogs' buttons once they have opened: no on the left, yes on the right.
	private static final float NO_X = 147, YES_X = 333, BUTTON_Y = 479;

	@Test
	public void anAffordableBikeIsBoughtWithCoinsOnceConfirmedAndSaved() {
		GameHost host = new GameHost();
		host.tap("play_a");
		select(host, "Giant");
		host.tap("btn_unlock");
		host.frames(15);
		assertEquals("[SelectMoto, ConfirmBuyWindow]", GameHost.windows());
		host.tap(NO_X, BUTTON_Y);
		host.frames(10);
		assertEquals("[SelectMoto]", GameHost.windows());
		// No leaves the balance at its starting 1000000.
		assertEquals(1000000, PlayerWallet.getInstance().getEnergy());

		host.tap("btn_unlock");
		host.frames(15);
		host.tap(YES_X, BUTTON_Y);
		host.frames(10);
		assertEquals("[SelectMoto]", GameHost.windows());
		// Yes pays Giant's price, 1000000 − 995000 = 5000, the same 5000 that Giant's price label
		// shows in the second test.
		assertEquals(995000, PlayerWallet.getInstance().getEnergy());
		assertEquals(0, PlayerWallet.getInstance().getCoins());
		// Events 12 and 13 refreshed the screen: start art and the new balance.
		String screen = host.describe();
		assertTrue(screen, screen.contains("button b_start_a") && screen.contains("\"#FFCC00#995000\""));
		assertEquals(995000, GameHost.prefs().getInt("energy", -1));
		// owned is saved as a bit mask, here with bits 0 and 1 set.
		assertEquals(0b11, GameHost.prefs().getInt("owned", -1));
	}

	@Test
	public void aBikeIsPricedAndPaidInItsOwnCurrency() {
		// Balances are written before GameHost is made: energy 1000 is below Giant's 5000, and
		// coins 60000 is above Hornet's 50000.
		GameHost.prefs().edit().putInt("energy", 1000).putInt("coins", 60000).commit();
		// MotoCatalog fields are static, so the finally block unlocks both bikes again to keep the
		// change out of other tests.
		MotoCatalog.hornet.locked = true;
		MotoCatalog.sliver.locked = true;
		try {
			GameHost host = new GameHost();
			host.tap("play_a");
			// A coin bike beyond the coins: an SMS payment is asked, answered unpaid.
			select(host, "Giant");
			assertTrue(host.describe().contains("\"#C90101#5000\""));
			host.tap("btn_unlock");
			// Tapping unlock opens no dialog here, and the window list is unchanged.
			assertEquals("[SelectMoto]", GameHost.windows());
			assertTrue(ShadowLog.getLogsForTag("SmsHelper").stream().anyMatch(l -> l.msg.equals("send 2 xu 7: unpaid")));
			assertTrue(host.describe().contains("button btn_unlock"));

			// A crystal bike within the crystals is bought with crystals.
			select(host, "Hornet");
			assertTrue(GameHost.textures().contains("icon_crystal"));
			assertTrue(host.describe().contains("\"#4D4D4D#50000\""));
			host.tap("btn_unlock");
			host.frames(15);
			host.tap(YES_X, BUTTON_Y);
			host.frames(10);
			// Coins drop by Hornet's price, 60000 − 50000 = 10000, while energy stays at 1000.
			assertEquals(10000, PlayerWallet.getInstance().getCoins());
			assertEquals(1000, PlayerWallet.getInstance().getEnergy());
			assertTrue(host.describe().contains("button b_start_a"));

			// A crystal bike beyond the crystals: buy more, which opens the store.
			select(host, "Sliver");
			host.tap("btn_unlock");
			host.frames(15);
			assertEquals("[SelectMoto, CoinsNotEnoughWindow]", GameHost.windows());
			host.tap(YES_X, BUTTON_Y);
			host.frames(15);
			assertEquals("[SelectMoto, StoreWindow]", GameHost.windows());
			// Choosing to buy more only opens the store, so coins stay at 10000.
			assertEquals(10000, PlayerWallet.getInstance().getCoins());
		} finally {
			MotoCatalog.hornet.locked = false;
			MotoCatalog.sliver.locked = false;
		}
	}

	private static void select(GameHost host, String bike) {
		// Taps b_you until the bike's name label shows, at most specCount times, so a name that
		// never appears cannot loop forever.
		for (int i = 0; i < MotoCatalog.specCount && !host.describe().contains("label \"" + bike + "\""); i++) {
			host.tap("b_you");
		}
	}
}
