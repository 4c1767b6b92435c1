/*
 * Keeps one public TextureGroup field per 2D screen and opens the store window over whichever
 * scene is active when open is called.
 */
package com.peldalor.games.shop;

import com.peldalor.games.racingengine.EngineContext;
import com.peldalor.games.racingengine.texture.TextureGroup;

/**
 * Holds the texture groups of the 2D screens and opens the store window over the current scene.
 */
public final class ShopOpener {
	/**
	 * These start null, and nothing in this class assigns them.
	 */
	public TextureGroup fonts;
	public TextureGroup menu;
	public TextureGroup panel;
	public TextureGroup gameOver;
	public TextureGroup tutorial;
	public TextureGroup selectMoto;
	public TextureGroup rank;
	public TextureGroup store;

	public static void open() {
		EngineContext.sceneSwitcher.getActiveScene().getRootNode().pushWindow("StoreWindow");
	}
}
