/*
 * Checks that PlayerWallet's balances survive a restart and that saved stamina grows back by
 * elapsed time. The first test spends, earns and saves through one GameHost, ends its activity,
 * then reads everything back through a new GameHost. The wallet is a singleton read through the
 * same reference before and after the restart, so the second host's start must refill it from the
 * saved preferences. The second test drives restoreState directly, passing a bike mask, a stamina
 * value and a regen timestamp in seconds.
 */
package com.peldalor.games.economy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.peldalor.games.GameHost;
import com.peldalor.games.GameLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerWalletTest {

	@Test
	public void progressComesBackAtTheNextStart() {
		GameHost host = new GameHost();
		PlayerWallet wallet = PlayerWallet.getInstance();
		// A first start: a million coins, no crystals, full stamina, the first bike.
		assertEquals("1000000 0 10", wallet.getEnergy() + " " + wallet.getCoins() + " " + wallet.getGems());
		host.tap("play_a");
		// Buys the second bike (its confirm window's yes), gets crystals as a game over gives them.
		host.tap("b_you");
		host.tap("btn_unlock");
		// Fifteen frames let the confirm window finish sliding in before its button is tapped.
		host.frames(15);
		host.tap(333, 479);
		host.frames(10);
		wallet.addCoins(3);
		GameLauncher.saveBestScore(4321);
		GameLauncher.setTutorialDone();
		// Stamina saved at 4, 1300 s ago: two points have grown back by the next start.
		GameHost.prefs().edit().putInt("gems", 4).putLong("regen", System.currentTimeMillis() / 1000 - 1300).commit();
		// Runs the activity's lifecycle to the end, so the next GameHost starts a new activity
		// that has only the saved preferences to go on.
		host.controller.pause().stop().destroy();

		GameHost next = new GameHost();
		// 995000 is the million less the second bike's price, 3 is the addCoins call above, and 6
		// is the saved 4 plus 1300 / 600 = 2 whole points.
		assertEquals("995000 3 6", wallet.getEnergy() + " " + wallet.getCoins() + " " + wallet.getGems());
		assertEquals(4321, GameLauncher.getBestScore());
		assertTrue(GameLauncher.isTutorialDone());
		next.tap("play_a");
		// The second bike comes back selected and owned: its name and the start button, not the
		// unlock one.
		assertTrue(next.describe().contains("label \"Giant\""));
		assertTrue(next.describe().contains("button b_start_a"));
	}

	@Test
	public void staminaRegainsOnePointPer600SecondsUpToTen() {
		new GameHost();
		PlayerWallet wallet = PlayerWallet.getInstance();
		long now = System.currentTimeMillis() / 1000;
		// 7 saved 1900 s ago gains 3 points, which would make 10, exactly the cap.
		wallet.restoreState(0, 1, 0, 7, now - 1900);
		assertEquals(10, wallet.getGems());
		// Reaching full stamina moves the regen timestamp up to the present.
		assertTrue(GameHost.prefs().getLong("regen", 0) >= now);
		// 3000 s would give 5 points, 13 in all, but regrowth stops at 10.
		wallet.restoreState(0, 1, 0, 8, now - 3000);
		assertEquals(10, wallet.getGems());
		// 500 s is short of one 600 s step, so nothing grows.
		wallet.restoreState(0, 1, 0, 8, now - 500);
		assertEquals(8, wallet.getGems());
		// A saved value above 10 is kept as it is; the cap only limits regrowth.
		wallet.restoreState(0, 1, 0, 12, now - 6000);
		assertEquals(12, wallet.getGems());
		// A timestamp in the future adds nothing.
		wallet.restoreState(0, 1, 0, 3, now + 6000);
		assertEquals(3, wallet.getGems());
		// Bit i of the saved mask owns bike i; bits past the six bikes are dropped.
		wallet.restoreState(0, 0b1000101, 0, 10, now);
		assertTrue(wallet.ownsItem(0) && wallet.ownsItem(2));
		assertFalse(wallet.ownsItem(1) || wallet.ownsItem(6));
	}
}
