/*
 * Chooses whether MaskedSprite adds its background before or after the content.
 */
package com.peldalor.games.racingengine.widget2;

public enum MaskMode {
	MaskBack,
	MaskFront
}
