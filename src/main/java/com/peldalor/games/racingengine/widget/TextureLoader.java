package com.peldalor.games.racingengine.widget;

/**
 * Looks up drawable content by asset name.
 */
public interface TextureLoader {

	/**
	 * 取得素材。
	 * @param name 素材名称。
	 * @return 素材绘制对象。
	 */
	AnimWindow loadTexture(String name);
}
