/*
 * Reads and writes the game's saved state in the "game" SharedPreferences file. launch() must run
 * first: it opens the store that every other method uses, then loads the sound switch and the
 * wallet from it. Writes go through apply(), so they take effect in memory at once and reach disk
 * in the background. The rate prompt also depends on a flag that is kept only in memory.
 */
package com.peldalor.games;

import android.content.Context;
import android.content.SharedPreferences;

import com.peldalor.games.config.GameGlobals;
import com.peldalor.games.economy.PlayerWallet;
import com.peldalor.games.racingengine.EngineContext;

/**
 * The game's settings and progress, kept in SharedPreferences: music, tutorial, best score, the
 * wallet, owned bikes, the last bike raced and the rate state.
 */
public final class GameLauncher {
	/**
	 * null until launch(); calling any other method before then throws a NullPointerException.
	 */
	private static SharedPreferences prefs;
	/**
	 * Kept only in memory, so "later" lasts until the process ends, while "rated" is saved.
	 */
	private static boolean rateLater;

	private GameLauncher() {
	}

	/** Opens the saved state and gives the wallet and the sound switch their saved values. */
	public static void launch(final GameActivity activity) {
		prefs = activity.getSharedPreferences("game", Context.MODE_PRIVATE);
		GameGlobals.enabled = isMusicEnabled();
		// A fresh install starts with energy 1000000, an owned mask of 1, no coins or gems, and a
		// regen time of -1.
		PlayerWallet.getInstance().restoreState(prefs.getInt("energy", 1000000), prefs.getInt("owned", 1),
				prefs.getInt("coins", 0), prefs.getInt("gems", 0), prefs.getLong("regen", -1L));
	}

	/** A race starts with this bike: it becomes the one the garage shows first. */
	public static void saveModel(final int model) {
		prefs.edit().putInt("model", model).apply();
	}

	public static int getDefaultModel() {
		return prefs.getInt("model", 0);
	}

	public static void saveGems(final int gems, final long regenTime) {
		// Gems and their regen time go in one edit, so the two saved values always change
		// together.
		prefs.edit().putInt("gems", gems).putLong("regen", regenTime).apply();
	}

	public static void saveEnergy(final int energy) {
		prefs.edit().putInt("energy", energy).apply();
	}

	public static void saveCoins(final int coins) {
		prefs.edit().putInt("coins", coins).apply();
	}

	public static void saveOwnedMask(final int mask) {
		prefs.edit().putInt("owned", mask).apply();
	}

	public static boolean isTutorialDone() {
		return prefs.getBoolean("tutorial", false);
	}

	/** The tutorial has ended: later races are normal ones. */
	public static void setTutorialDone() {
		prefs.edit().putBoolean("tutorial", true).apply();
	}

	/** The score a race must beat to reach its goal: the best score so far. */
	public static float getThreshold() {
		// The int best score, widened to float.
		return getBestScore();
	}

	public static int getBestScore() {
		return prefs.getInt("best", 0);
	}

	public static void saveBestScore(final int score) {
		prefs.edit().putInt("best", score).apply();
	}

	public static boolean isMusicEnabled() {
		return prefs.getBoolean("music", true);
	}

	public static void setMusicEnabled(final boolean enabled) {
		prefs.edit().putBoolean("music", enabled).apply();
	}

	/** A high score asks the player to rate the game, unless rated or put off in this run. */
	public static void onHighScore() {
		if (!rateLater && !prefs.getBoolean("rated", false)) {
			// Pushes the window onto the active scene's root, so a scene must be active.
			EngineContext.sceneSwitcher.getActiveScene().getRootNode().pushWindow("RateWindow");
		}
	}

	public static void onRated() {
		prefs.edit().putBoolean("rated", true).apply();
	}

	public static void onRateLater() {
		rateLater = true;
	}
}
