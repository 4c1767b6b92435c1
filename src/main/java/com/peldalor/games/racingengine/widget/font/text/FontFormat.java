package com.peldalor.games.racingengine.widget.font.text;

/**
 * All supported font formats by Game Engine.
 */
public enum FontFormat {
	/**
	 * Divo, GHL and Angle select FontXmlHandler, DescriptorFontHandler and BmFontXmlHandler.
	 */
	Divo, GHL, Angle
}
